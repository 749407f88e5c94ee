/*
 * Loads and shows Facebook rewarded videos through one shared instance that keeps a holder per
 * activity or context key. loadAd makes or reuses the holder for the current key, which builds a
 * new RewardedVideoAd whose events RewardedVideoListener passes to the adapter's listener. isReady
 * and show recompute the key, so they reach the holder only while the same activity or context is
 * current. Readiness comes from the ad's isAdLoaded, not from a flag.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.app.Activity;
import android.os.Build;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook激励视频广告.
 */
public class FacebookRewardedVideo extends BaseVideoAdapter {

	/**
	 * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static FacebookRewardedVideo instance = new FacebookRewardedVideo();
	
	/**
	 * Holders are keyed by the hashCode of GdprManager.activity, else of the app context, else -1.
	 * onDestroy removes entries by the same activity hash.
	 */
	private Map<Integer, RewardedVideoHolder> holders = new HashMap<Integer, RewardedVideoHolder>();

	private FacebookRewardedVideo() {
	}

	class RewardedVideoHolder {

		/**
		 * Null until the first load; each load replaces it with a new ad.
		 */
		private RewardedVideoAd rewardedVideoAd = null;

		public void loadAd(AdData adData) {
			try {
				// Built with the application context, not the activity whose hash keys the holder.
				rewardedVideoAd = new RewardedVideoAd(AppContext.context, adData.adId);
				rewardedVideoAd.setAdListener(createListener());
				rewardedVideoAd.loadAd();
				listener.onAdStartLoad(adData);
			} catch (Exception e) {
				listener.onAdError(adData, "load video error!", e);
			}
		}
		/**
		 * 初始化监听
		 */
		private RewardedVideoAdListener createListener() {
			return new RewardedVideoListener(this);
		}

		public void showVideo(String page) {
			if (rewardedVideoAd != null) {
				// The page is written onto the adapter's adData, which the listener passes
				// to every callback. If no ad was ever created, nothing is shown.
				adData.page = page;
				rewardedVideoAd.show();
			}
		}

		public boolean isReady() {
			boolean loaded = false;
			try {
				if (rewardedVideoAd != null) {
					loaded = rewardedVideoAd.isAdLoaded();
				}
			} catch (Exception e) {
				// Any exception from isAdLoaded counts as not loaded.
				loaded = false;
			}
			return loaded;
		}
		
		public void destroy() {
			if (rewardedVideoAd != null) {
				rewardedVideoAd.destroy();
			}
		}

		// 供监听器访问所属的广告对象
		FacebookRewardedVideo owner() {
			// Lets RewardedVideoListener reach the adapter's listener, adData, loading flag and
			// reset.
			return FacebookRewardedVideo.this;
		}
	}
	
	public static FacebookRewardedVideo getInstance() {
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		//避免重复请求
		if(loading && adData != null){
			return ;
		}
		super.loadAd(adData);
		// The holder is used only on API level 15 or higher when canLoad() is true. Otherwise
		// only super.loadAd runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && canLoad()) {
			try {
				// With neither an activity nor a context, key -1 is shared by every call.
				int key = -1;
				if (GdprManager.activity != null) {
					key = GdprManager.activity.hashCode();
				} else if (AppContext.context != null) {
					key = AppContext.context.hashCode();
				}
				RewardedVideoHolder holder;
				if (!holders.containsKey(key)) {
					holder = new RewardedVideoHolder();
					holders.put(key, holder);
				} else {
					holder = holders.get(key);
				}
				// The holder receives adData, not the adData argument.
				holder.loadAd(this.adData);
				// The holder has already reported onAdStartLoad, so listeners see it before
				// onAdInit.
				listener.onAdInit(this.adData, this.adData.adId);
			} catch (Exception e) {
				listener.onAdError(adData, "loadAd error!", e);
			}
		}
	}

	@Override
	public boolean isReady() {
		try {
			int key = -1;
			if (GdprManager.activity != null) {
				key = GdprManager.activity.hashCode();
			} else if (AppContext.context != null) {
				key = AppContext.context.hashCode();
			}
			if (holders.containsKey(key)) {
				return holders.get(key).isReady();
			}
		} catch (Exception e) {
			listener.onAdError(adData, "ready error!", e);
		}
		return false;
	}

	@Override
	public String getPlatformName() {
		return "facebook";
	}

	@Override
	public void show(String page) {
		try {
			int key = -1;
			if (GdprManager.activity != null) {
				key = GdprManager.activity.hashCode();
			} else if (AppContext.context != null) {
				key = AppContext.context.hashCode();
			}
			if (holders.containsKey(key)) {
				holders.get(key).showVideo(page);
			}
		} catch (Exception e) {
			listener.onAdError(adData, "showVideo error!", e);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		// A non-null activity is required since its hashCode is taken directly; only the holder
		// keyed by that hash is destroyed and removed.
		int key = activity.hashCode();
		if (holders.containsKey(key)) {
			holders.get(key).destroy();
			holders.remove(key);
		}
	}
	
}
