/*
 * Loads a single Adxmi native ad through one shared instance. On show, it inflates a layout into
 * the inherited container and fills it with the ad's icon, title, description, call-to-action text
 * and media view. loadAd creates the AdxmiNativeAd and attaches an AdxmiNativeLoadListener, which
 * sets ready and loading on this object and forwards events to the inherited listener. show needs
 * nativeAd, container, width and height to be set already. It ends by binding touch listeners
 * picked by the native click policy and registering the ad layout as the action view.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adxmi.android.AdxmiNativeAd;
import com.adxmi.android.AdxmiNativeAdListener;
import com.adxmi.android.AdxmiView;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.common.AdPolicy;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Singleton adapter that loads one Adxmi native ad and shows it in the dordevo_native_2 layout.
 */
public class AdxmiNativeManager extends BaseAdapter {

    private AdxmiNativeManager() {

    }

    /**
     * Created eagerly when the class loads, so every caller shares this one object and its ad,
     * views and flags.
     */
    private static AdxmiNativeManager instance = new AdxmiNativeManager();

    public static AdxmiNativeManager getInstance() {
        return instance;
    }

    private AdxmiNativeAd nativeAd;

    private AdxmiView adxmiView;
    private ViewGroup rootView;
    private RelativeLayout adLayout;

    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView actionView;
    private ViewGroup mediaLayout;

    @Override
    public void loadAd(AdData adData) {
        // A request while a load is in flight is dropped, but a null adData still goes through to
        // super.loadAd and to the null check below.
        if (loading && adData != null) {
            return;
        }
        super.loadAd(adData);
        // Checked after super.loadAd; with no real AdData to report, a placeholder naming this
        // platform and "native" is sent instead.
        if (this.adData == null) {
            this.listener.onAdError(new AdData(getPlatformName(), "native"), "adData is null!", null);
            return;
        }
        if (!canLoad()) {
            return;
        }
        try {
            String adId;
            // An empty id is used as it is. Otherwise "x_y_123" splits into three parts and "123"
            // becomes the id, while "x_y" has only two parts and stays "x_y".
            if (TextUtils.isEmpty(this.adData.adId)) {
                adId = this.adData.adId;
            } else {
                // the placement id is the third "_"-separated part, when present
                String[] ids = this.adData.adId.split("_");
                adId = ids.length >= 3 ? ids[2] : this.adData.adId;
            }
            // onAdInit gets both the full AdData and the id actually passed to the Adxmi
            // constructor.
            this.listener.onAdInit(this.adData, adId);
            //建立广告
            nativeAd = new AdxmiNativeAd(AppContext.context, adId);
            // The listener is set before load() so results from this load reach
            // AdxmiNativeLoadListener.
            nativeAd.setNativeListener(createListener());
            nativeAd.load();
            // Reported only if construction, listener setup and load() all returned without
            // throwing; any exception goes to onAdError instead.
            this.listener.onAdStartLoad(this.adData);
        } catch (Exception e) {
            this.listener.onAdError(this.adData, "initAd adXmiNative error!", e);
        }
    }

    public AdxmiNativeAdListener createListener() {
        return new AdxmiNativeLoadListener(this);
    }

    @Override
    public void show(String page) {
        // Precondition: adData is non-null. The page is recorded even when there is no ad to show.
        adData.page = page;
        // With no nativeAd, nothing is inflated and nothing is reported.
        if (nativeAd != null) {
            LayoutInflater layoutInflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new, parentless copy of the layout.
            rootView = (ViewGroup) layoutInflater.inflate(R.layout.dordevo_native_2, null);

            adLayout = (RelativeLayout) rootView.findViewById(R.id.dordevo_adLayout);
            rootLayout = (LinearLayout) rootView.findViewById(R.id.dordevo_rootLayout);

            // The root is sized from the inherited width and height; the centering rule only takes
            // effect when container lays its children out as a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.setLayoutParams(params);
            container.addView(rootView);

            adLayout = (RelativeLayout) rootView.findViewById(R.id.dordevo_adLayout);
            iconView = (ImageView) rootView.findViewById(R.id.dordevo_nativeAdIcon);
            titleView = (TextView) rootView.findViewById(R.id.dordevo_nativeAdTitle);
            descView = (TextView) rootView.findViewById(R.id.dordevo_nativeAdDesc);
            mediaLayout = (ViewGroup) rootView.findViewById(R.id.dordevo_mediaLayout);
            actionView = (TextView) rootView.findViewById(R.id.dordevo_nativeAdCallToAction);
            String title = nativeAd.getTitle();
            String desc = nativeAd.getDescription();
            String action = nativeAd.getActionName();

            // 必须 icon 为ImageView控件
            nativeAd.displayIcon(this.iconView);
            // 建立adxmiView
            adxmiView = new AdxmiView(AppContext.context.getApplicationContext());
            // The media slot is emptied before the AdxmiView is added, so it holds exactly one
            // child.
            mediaLayout.removeAllViews();
            mediaLayout.addView(adxmiView);

            titleView.setText(title);
            descView.setText(desc);
            actionView.setText(action);

            // 必须 显示到页面中
            adxmiView.load(nativeAd);

            // Touch listeners are bound only after every view is filled, and the ad layout is
            // handed to the SDK as the action view last.
            bindTouchListeners();

            nativeAd.registerActionView(adLayout);

        }
    }

    @Override
    public boolean isReady() {
        // True from a successful load until an impression or a failed load, as set by
        // AdxmiNativeLoadListener.
        return this.ready;
    }

    @Override
    public String getPlatformName() {
        return "adxmi";
    }

    /**
     * Package-private, so classes in this package, such as the touch listeners built with this
     * manager, can reach it.
     */
    boolean touched;

    private void bindTouchListeners() {
        // With no native click policy, no touch listener is attached at all.
        AdPolicy policy = AdStrategy.getInstance().getNativeClickConfig();
        if (policy == null) {
            return;
        }
        int mode = policy.getClickMode(getPlatformName(), "native");
        // Any non-zero mode puts a TouchFlagToggle on the root layout, even a mode the switch
        // below does not handle.
        if (mode != 0) {
            rootLayout.setOnTouchListener(new TouchFlagToggle(this));
        }
        // Each mode adds TouchFlagSetter to a wider set of views: 1 the action text only, 2 media
        // and action, 3 icon and action, 4 media, icon and action, 5 all five child views
        // including title and description.
        switch (mode) {
            case 1:
                actionView.setOnTouchListener(new TouchFlagSetter(this));
                break;
            case 2:
                mediaLayout.setOnTouchListener(new TouchFlagSetter(this));
                actionView.setOnTouchListener(new TouchFlagSetter(this));
                break;
            case 3:
                iconView.setOnTouchListener(new TouchFlagSetter(this));
                actionView.setOnTouchListener(new TouchFlagSetter(this));
                break;
            case 4:
                mediaLayout.setOnTouchListener(new TouchFlagSetter(this));
                iconView.setOnTouchListener(new TouchFlagSetter(this));
                actionView.setOnTouchListener(new TouchFlagSetter(this));
                break;
            case 5:
                mediaLayout.setOnTouchListener(new TouchFlagSetter(this));
                iconView.setOnTouchListener(new TouchFlagSetter(this));
                titleView.setOnTouchListener(new TouchFlagSetter(this));
                descView.setOnTouchListener(new TouchFlagSetter(this));
                actionView.setOnTouchListener(new TouchFlagSetter(this));
                break;
            default:
                break;
        }
    }

}
