/*
 * Floating icon view that loads icon ads through IconAd. When attached, it posts an
 * IconRefreshTask on the main looper. Detaching removes every pending callback on that handler,
 * which stops the refreshes.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.adboost.ads.IconAd;
import com.dordevo.adx.sdk.adboost.b.AdCallback;

/**
 * Floating icon ad. While on screen it loads a new icon ad at once and then every refresh
 * interval.
 */
public class IconAdView extends RelativeLayout {

    private IconAd iconAdapter = new IconAd();
    AdCallback adListener;
    boolean isReady;
    int refreshTime;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread built the
     * view.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public IconAdView(Context context) {
        super(context);
    }

    public static void adClick() {
        IconAd.onIconClicked();
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        iconAdapter.setListener(new IconAdListener(this));
        iconAdapter.load(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new IconRefreshTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every callback and message of this handler, so no task runs on a
        // detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
