/*
 * A RelativeLayout that hosts one native ad at a fixed design size. loadAd clears readiness and
 * starts a NativeAd load; NativeAdListener later inserts the rendered view and sets isReady.
 * Reporting an impression through showAd is separate from the window becoming visible, which only
 * fires the callback's onAdShow.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.adboost.ads.NativeAd;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.rule.DeviceInfo;
import com.dordevo.adx.sdk.rule.Logger2;

public class NativeAdView extends RelativeLayout {
    
    public NativeAdView(Context context) {
      super(context);
      // A fixed 320x250 dp box converted with dipToPx; at a density of 2.0 that gives 640x500.
      designWidth = DeviceInfo.dipToPx(context, 320);
      designHeight = DeviceInfo.dipToPx(context, 250);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(designWidth, designHeight);
      setLayoutParams(params);
    }
    
    private int designWidth;
    private int designHeight;
    /**
     * Field initializers run before the constructor body, so the adapter exists before any call to
     * loadAd.
     */
    private NativeAd nativeAdapter = new NativeAd();
    
    AdCallback adListener;
    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }
    
    public String getPlacementId() {
        return AdPlacement.nativePlacement;
    }
    
    public void loadAd() {
        // Clearing the flag first makes isReady() report false until the new view arrives, rather
        // than keeping the previous ad's state.
        isReady = false;
        nativeAdapter.setListener(new NativeAdListener(this));
        nativeAdapter.load(getContext());
    }
    
    boolean isReady;
    public boolean isReady() {
        // Both this view's flag and NativeAd's class-wide availability must hold for the ad to
        // count as ready.
        return isReady && NativeAd.isAvailable();
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      // Only becoming visible notifies, and it can notify again each time the window is shown.
      // Callback exceptions are logged so they don't reach the view system.
      if (visibility == View.VISIBLE) {
        try {
          if (adListener != null) {
            adListener.onAdShow();
          }
        } catch (Exception e) {
          Logger2.error(e);
        }
      }
    }
    
    public void showAd() {
      if (nativeAdapter != null) {
        // The impression is reported only when the caller asks for it; the window becoming visible
        // does not report it.
        nativeAdapter.reportShow();
      }
    }
    
    public void destroy() {
    }
}
