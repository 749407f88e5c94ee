/*
 * Hosts a banner ad and keeps it refreshed while attached and visible. Attaching or becoming
 * visible creates a Handler and posts refreshTask, an AdRefreshTask that checks canShow, calls
 * loadNextAd and reposts itself. Detaching or becoming invisible removes that task and clears
 * handler. loadNextAd picks an ad through AdStrategy, sizes this container in updateLayoutParams,
 * stores the ad's view in bannerView and posts an AdAttachTask that swaps it in. handler and
 * bannerView are package-visible so those two tasks can reach them.
 */
package com.dordevo.adx.sdk.ads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.adapter.AdapterChecker;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.heyzap.HeyzapBannerAd;
import com.dordevo.adx.sdk.ads.common.AdConfig;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdControls;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.rule.ViewTransformer;

/**
 * 横幅广告容器，负责横幅广告的显示与定时刷新
 */

public class AdView extends RelativeLayout {

    private AdInfo adInfo;
    private BaseBannerAd banner;

    /**
     * Set in loadNextAd before AdAttachTask is posted and read only when that task runs, so it
     * must be assigned first.
     */
    View bannerView;

    /**
     * Non-null while refreshing is active; startRefresh and stopRefresh treat null as the stopped
     * state, and AdRefreshTask posts its next run through it.
     */
    Handler handler;

    private int bannerGravity;
    /**
     * Pixel height chosen by the last updateLayoutParams call; 0 until a banner has been laid out.
     */
    private int bannerHeight;

    /**
     * AdRefreshTask overwrites this with the configured or served interval in ms after a load, so
     * the initial value applies only before that.
     */
    int refreshInterval = 5 * 1000;// 默认 5 秒后再次尝试刷新

    /**
     * One shared instance, so removeCallbacks in stopRefresh finds the same Runnable that
     * startRefresh and the task itself posted.
     */
    private Runnable refreshTask = new AdRefreshTask(this);

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Read only in updateLayoutParams, so a change takes effect with the next loaded banner; the
     * side modes act only on Gravity.TOP or Gravity.BOTTOM.
     */
    public void setBannerGravity(int gravity) {
        bannerGravity = gravity;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    // 按设计尺寸缩放容器并居中
    public void applyScale(int designedWidth, int designedHeight) {
        // Needs layout params already holding pixel sizes. The scale comes from the axis that
        // makes the designed box fit: with params 640x100 and design 320x50 both ratios are 6.4,
        // so the else branch gives scale 320/640 = 0.5 and the view shifts by -160 and -25 px.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int height = layoutParams.height;
        int width = layoutParams.width;
        float ratio = 1.0f * width / (1.0f * height);
        float designedRatio = 1.0f * designedWidth / (1.0f * designedHeight);
        float scale;
        if (ratio < designedRatio) {
            scale = 1.0f * designedHeight / (1.0f * height);
        } else {
            scale = 1.0f * designedWidth / (1.0f * width);
        }

        int xOffsetPx = (width - designedWidth) / 2;
        int yOffsetPx = (height - designedHeight) / 2;
        ViewTransformer.setTranslationX(this, -xOffsetPx);
        ViewTransformer.setTranslationY(this, -yOffsetPx);
        ViewTransformer.setScaleX(this, scale);
        ViewTransformer.setScaleY(this, scale);
        // Resets any side rotation that updateLayoutParams applied.
        ViewTransformer.setRotation(this, 0);
    }

    public BaseBannerAd getBanner() {
        return banner;
    }

    /**
     * Mode 0 gives a fixed 320x50 dp box, e.g. density 2 yields 640x100 px; otherwise the banner
     * spans the screen width (bannerSide 0) or the screen height (rotated sides) and keeps the
     * view's own measured height.
     */
    private void updateLayoutParams(View view) {
        int width;
        int height;

        if (AdControls.getInstance().bannerMode == 0) {
            height = (int) (AdSize.density * 50);
            width = (int) (AdSize.density * 320);
        } else {
            if (AdConfig.bannerSide == 0) {
                width = AdSize.getWidthPixels();
            } else {
                width = AdSize.getHeightPixels();
            }

            // UNSPECIFIED lets the view report its natural height with no limit from a parent.
            int uspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(uspec, uspec);
            height = view.getMeasuredHeight();
        }

        // Assumes the parent hands out FrameLayout params or none; another type makes this cast
        // throw, which the catch in loadNextAd logs.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
        bannerHeight = height;

        if (AdConfig.bannerSide == 0) {
            layoutParams.gravity = (bannerGravity | Gravity.CENTER_HORIZONTAL);
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Rotating by 90 degrees about the centre turns the long banner to run along a side
            // edge, and the translations move its centre to the screen's vertical middle and
            // against the edge picked by bannerGravity. For a 1080x1920 screen and a 150 px
            // banner, Y moves by 960-75 = 885 and X by 540-75 = 465.
            if (AdConfig.bannerSide == Gravity.LEFT) {
                if (this.bannerGravity == Gravity.BOTTOM) {
                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - bannerHeight / 2);
                    ViewTransformer.setRotation(this, 90.0f);
                    ViewTransformer.setTranslationX(this, -(AdSize.getWidthPixels() / 2 - bannerHeight / 2));
                } else if (this.bannerGravity == Gravity.TOP) {
                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - bannerHeight / 2);
                    ViewTransformer.setRotation(this, 90.0f);
                    ViewTransformer.setTranslationX(this, AdSize.getWidthPixels() / 2 - bannerHeight / 2);
                }

            } else if (AdConfig.bannerSide == Gravity.RIGHT) {
                if (this.bannerGravity == Gravity.BOTTOM) {
                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - bannerHeight / 2);
                    ViewTransformer.setRotation(this, -90.0f);
                    ViewTransformer.setTranslationX(this, AdSize.getWidthPixels() / 2 - bannerHeight / 2);
                } else if (this.bannerGravity == Gravity.TOP) {
                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - bannerHeight / 2);
                    ViewTransformer.setRotation(this, -90.0f);
                    ViewTransformer.setTranslationX(this, -(AdSize.getWidthPixels() / 2 - bannerHeight / 2));
                }
            }
        }
    }

    /**
     * Called by AdRefreshTask on each tick. An ad is shown only when the adapter named by
     * AdStrategy exists and isReady. Each path that does not throw requests a banner preload, and
     * exceptions are logged rather than thrown, so the refresh loop keeps running.
     */
    public void loadNextAd() {
        try {
            adInfo = AdStrategy.getInstance().getAdData("banner", null, true);
            if (adInfo != null) {
                banner = AdNetworkManager.bannerAds.get(adInfo.name);
                if (banner != null && banner.isReady()) {

                    final View view = banner.getView();
                    // A ready adapter without a view gets a new load request; returning here skips
                    // the callbacks and leaves the current banner in place.
                    if (view == null) {
                        AdNetworkManager.preloadAd("banner");
                        return;
                    }

                    // Renamed before the callbacks so listeners receive the adapter's platform
                    // name.
                    adInfo.name = banner.getPlatformName();

                    AdsAgent.listenerHolder.onAdLoaded(adInfo);

                    // Layout is recomputed on every load, even when the same view stays on screen.
                    updateLayoutParams(view);

                    // Re-attaching is skipped when this view is already the first child; the swap
                    // is posted through GdprManager.handler, so it runs after this method returns.
                    if (getChildCount() == 0 || getChildAt(0) != view) {
                        bannerView = view;
                        GdprManager.handler.post(new AdAttachTask(this));
                    }

                    // Fired on each successful load, including refreshes that keep the same view.
                    AdsAgent.listenerHolder.onAdShow(adInfo);

                    if (AdapterChecker.isAvailable("heyzap")) {
                        HeyzapBannerAd.getInstance().reset();
                    }
                }
            }

            AdNetworkManager.preloadAd("banner");

        } catch (Exception e) {
            Logger2.logException("AdView loadNextAd e", e);
        }
    }

    /**
     * True only when RuleMatcher reports no page control for banners, AdsAgent.isAllowed returns
     * false and AdNetworkManager has a banner; while it is false AdRefreshTask clears the view and
     * retries every 5 s.
     */
    final boolean canShow() {
        return !RuleMatcher.isPageCtrl("banner", null, null)
                && !AdsAgent.isAllowed("banner", null) && AdNetworkManager.hasBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRefresh();
    }

    /**
     * Only VISIBLE and INVISIBLE are handled; GONE leaves the refresh state as it was.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (View.VISIBLE == visibility) {
            startRefresh();
        } else if (View.INVISIBLE == visibility) {
            stopRefresh();
        }
    }

    /**
     * Clearing handler marks refreshing as stopped and lets a later startRefresh begin a new loop.
     */
    private void stopRefresh() {
        if (handler != null) {
            // 停止定时刷新任务
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }

    /**
     * The null check keeps repeated attach and visibility events from starting a second loop. new
     * Handler() binds to the calling thread's Looper, which for these view callbacks is the UI
     * thread, and the first refresh runs at once.
     */
    private void startRefresh() {
        if (handler == null) {
            handler = new Handler();
            // 开启定时刷 横幅定时刷新任务
            handler.post(refreshTask);
        }
    }
}
