package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.adboost.ads.IconAd;
import com.dordevo.adx.sdk.adboost.b.IconClickListener;

/**
 * Shows one floating icon ad over the host's activity.
 */
public class IconManager {

    private static IconManager instance = new IconManager();
    private IconAdView iconView;
    private Activity activity;
    IconClickListener clickListener;

    public static IconManager getInstance() {
        return instance;
    }

    public static void onCreate(Activity activity) {
    }

    /**
     * The icon goes with the activity it was shown on.
     */
    public static void onDestroy(Activity activity) {
        if (activity == instance.activity) {
            instance.hideIcon();
        }
    }

    public boolean hasIcon() {
        return IconAd.isReady();
    }

    /**
     * Places the icon at left, top (px) with the given size; a shown icon is moved there.
     */
    public void showIcon(Activity activity, int left, int top, int width, int height, IconClickListener listener) {
        hideIcon();
        this.activity = activity;
        clickListener = listener;
        iconView = new IconAdView(activity);
        iconView.setAdListener(new IconManagerListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        activity.addContentView(iconView, params);
    }

    public void hideIcon() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        activity = null;
    }
}
