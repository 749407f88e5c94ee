/*
 * Runs a bid-then-load interstitial through one shared instance. loadAd picks a holder keyed by
 * the hashCode of GdprManager.activity, else of the app context, initialises it and sends a bid;
 * BidResponseCallback stores the payload, and handleBidResponse records price and notice URLs.
 * preload then loads the interstitial from that payload, and InterstitialListener sets the owner's
 * flags and sends win or loss notices. preload, isReady, getPrice and show each recompute the key,
 * so they find a holder only while the same activity or context is current.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook联盟插屏广告.
 */
public class FacebookBiddingInterstitial extends BaseInterstitialAd {

	private static FacebookBiddingInterstitial instance = new FacebookBiddingInterstitial();
	
	/**
	 * Set when a load from a bid starts.
	 */
	boolean loadStarted;

	/**
	 * Holds one InterstitialHolder per key; loadAd adds entries and only onDestroy removes them,
	 * for a matching activity hash. Objects with equal hash codes share one holder.
	 */
	private Map<Integer, InterstitialHolder> holders = new HashMap<Integer, InterstitialHolder>();
	
	/**
	 * Per-key bid state: ad data, app id, placement, payload, price, notice URLs and the created
	 * InterstitialAd. As an inner class it reads and writes the owning adapter's loading, ready
	 * and listener.
	 */
	class InterstitialHolder {

		// 竞价请求的广告尺寸
		final AdSize adSize = AdSize.INTERSTITIAL;

		InterstitialAd interstitialAd;

		String winNoticeUrl;
		String lossNoticeUrl;
		AdData adData;
		// 竞价载荷
		String bidPayload;

		String appId;
		String placementId;
		/**
		 * Stays 0.0f until a response with a non-empty price arrives; each response sets it anew.
		 * Dismissal resets it to 0.
		 */
		float bidPrice = 0.0f;

		public void initAd(AdData adData) {
			this.adData = adData;
			try {
				// 内测设备调试
				if(!TextUtils.isEmpty(SdkConfig.testDeviceId)){
					AdSettings.addTestDevice(SdkConfig.testDeviceId);
				}
				
				//媒体id
				appId = adData.adId.substring(0, adData.adId.indexOf("_"));
			} catch (Exception e) {
				listener.onAdError(adData, "initAd error!", e);
			}
		}

		public void requestBid() {
			// Only one bid request runs at a time: loadAd has set loading, and drops a new request
			// until the load, dismiss and bid-error callbacks clear it.
			sendBidRequest(AppContext.context);
		}

		/**
		 * Uses the bidPayload and placementId stored by BidResponseCallback, so it belongs after a
		 * bid response; the load outcome arrives in InterstitialListener.
		 */
		public void loadInterstitial() {
			loadStarted = true;
			// 创建插屏广告实例
			interstitialAd = new InterstitialAd(GdprManager.activity, placementId);
			// 支持RTB的插屏广告监听
			interstitialAd.setAdListener(createListener());
			// 加载插屏广告
			interstitialAd.loadAdFromBid(bidPayload);
		}
		
		public float getBidPrice() {
			return bidPrice;
		}
		
		private InterstitialAdListener createListener() {
			return new InterstitialListener(this);
		}
		
		private void sendBidRequest(Context context) {
			Logger2.log("FbiddingInterstitial", "bidInterstitial", adData.name, "interstitial", adData.page, "facebook bidding placementId = " + adData.adId + " appId = " + appId);
			try {
				// adData.adId goes in as the bid placement and appId fills two argument positions;
				// the response or error comes back through BidResponseCallback.
				BidRequester.requestBid(context, adData.adId, appId, appId, adSize, 2000, new BidResponseCallback(this));
			} catch (Exception e) {
				// Ends the request as a failed bid does, so the next loadAd asks again.
				loading = false;
				listener.onAdError(adData, "facebook bidding request error!", e);
			}
		}

		/**
		 * 处理竞价请求的响应
		 */
		final void handleBidResponse(String responseData) {
			Logger2.log("FbiddingInterstitial", "handleResponseData", adData.name, "interstitial",
					adData.page, "facebook bidding response = " + responseData);
			// Price and notice URLs of an earlier bid are dropped; an empty response is only logged.
			bidPrice = 0.0f;
			winNoticeUrl = null;
			lossNoticeUrl = null;
			if (TextUtils.isEmpty(responseData)) {
				Logger2.log("FbiddingInterstitial", "handleResponseData", adData.name, "interstitial",
						adData.page, "facebook bidding response is empty!");
			}else {
				try {
					JSONObject root = new JSONObject(responseData);
					if (root != null) {
						// Only the first bid of the first seatbid is read. A missing key throws
						// JSONException, which is printed and leaves the fields unset.
						JSONArray seatBid = root.getJSONArray("seatbid");
						if (seatBid != null && seatBid.length() > 0) {
							JSONObject seatBidObj = (JSONObject) seatBid.get(0);
							JSONArray bid = seatBidObj.getJSONArray("bid");
							if (bid != null && bid.length() > 0) {
								JSONObject bidObj = bid.getJSONObject(0);
								if (bidObj != null) {
									// optString returns an empty string for a missing key, so
									// after a parsed bid both URLs are non-null even when the
									// response lacks them.
									winNoticeUrl = bidObj.optString("nurl");
									lossNoticeUrl = bidObj.optString("lurl");
									String price = bidObj.optString("price");
									if (!TextUtils.isEmpty(price)) {
										// Example: a price of "1.25" sets bidPrice to 1.25. A
										// non-numeric price throws NumberFormatException, which
										// the JSONException catch does not handle, so it leaves
										// handleBidResponse.
										bidPrice = Float.parseFloat(price);
									}
									Logger2.log("FbiddingInterstitial", "handleResponseData", adData.name,
											"interstitial", adData.page,
											"nurl = " + winNoticeUrl + " lurl = " + lossNoticeUrl);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 竞价结果上报
		 * 
		 * @param eventType - success表示竞价成功
		 * 			       failed表示竞价失败
		 */
		final void reportBid(String eventType) {
			// Each report gets its own thread so the network request stays off the caller; the
			// reporter reads the URL fields when it runs, not now.
			new Thread(new BidEventReporter(this, eventType)).start();
		}

		public void showInterstitial(String page) {
			try{
				// When the owner is not ready or no ad exists, the call does nothing and reports
				// nothing; the page is stored so later callbacks carry it.
				if (isReady() && interstitialAd != null) {
					adData.page = page;
					//显示插屏广告
					interstitialAd.show();
				}
			}catch(Exception e){
				listener.onAdError(adData, "showInterstitial error!", e);
			}
		}

		/**
		 * Returns the owner's single ready flag, so every holder reports the same value whatever
		 * its own state.
		 */
		public boolean isReady() {
			return ready;
		}

		public void destroy() {
			try{
				//释放插屏广告资源
				if(interstitialAd != null){
					interstitialAd.destroy();
				}
			}catch(Exception e){
				listener.onAdError(adData, "destroy error!", e);
			}
		}

		// 供监听器访问所属的广告对象
		FacebookBiddingInterstitial owner() {
			return FacebookBiddingInterstitial.this;
		}
	}

	public static FacebookBiddingInterstitial getInstance() {
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		//避免重复请求
		if(loading && adData != null){
			return ;
		}
		super.loadAd(adData);
		// Bidding needs API level 15 or higher and canLoad(); otherwise only super.loadAd runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && canLoad()) {
			try {
				// With neither an activity nor a context, every call uses key -1 and shares one
				// holder.
				int key = -1;
				if (GdprManager.activity != null) {
					key = GdprManager.activity.hashCode();
				} else if (AppContext.context != null) {
					key = AppContext.context.hashCode();
				}
				if (!holders.containsKey(key)) {
					InterstitialHolder holder = new InterstitialHolder();
					holders.put(key, holder);
				}
				if (holders.containsKey(key)) {
					InterstitialHolder holder = holders.get(key);
					// A reused holder is re-initialised with this.adData each time, then onAdInit
					// is reported and a fresh bid is sent; no ad is loaded until preload.
					holder.initAd(this.adData);
					listener.onAdInit(this.adData, this.adData.adId);
					holder.requestBid();
				}
			} catch (Exception e) {
				listener.onAdError(adData, "loadAd error!", e);
			}
		}
	}
	
	/**
	 * Does nothing without a holder for the current key, so it must follow loadAd on the same
	 * activity or context; it does not check that a bid has arrived.
	 */
	public void preload(){
		try {
			int key = -1;
			if (GdprManager.activity != null) {
				key = GdprManager.activity.hashCode();
			} else if (AppContext.context != null) {
				key = AppContext.context.hashCode();
			}
			if (holders.containsKey(key)) {
				InterstitialHolder holder = holders.get(key);
				holder.loadInterstitial();
			}
		} catch (Exception e) {
			listener.onAdError(adData, "loadAd error", e);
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
		return "fbidding";
	}

	@Override
	public Float getPrice() {
		try {
			int key = -1;
			if (GdprManager.activity != null) {
				key = GdprManager.activity.hashCode();
			} else if (AppContext.context != null) {
				key = AppContext.context.hashCode();
			}
			if (holders.containsKey(key)) {
				// The price is 0 before any priced response and after dismissal; without a holder
				// 0.0 is returned.
				return holders.get(key).getBidPrice();
			}
		} catch (Exception e) {
			listener.onAdError(adData, "showInterstitial error!", e);
		}
		return 0.0f;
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
				InterstitialHolder holder = holders.get(key);
				holder.showInterstitial(page);
			}
		} catch (Exception e) {
			listener.onAdError(adData, "showInterstitial error!", e);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		if(activity != null){
			// Only the holder keyed by this activity's hash is removed; one stored under the
			// context's hash or -1 stays.
			int key = activity.hashCode();
			if (holders.containsKey(key)) {
				holders.get(key).destroy();
				holders.remove(key);
			}
		}
	}
}
