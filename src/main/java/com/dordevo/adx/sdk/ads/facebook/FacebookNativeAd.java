/*
 * Loads a Facebook native ad and turns it into a banner view through one shared instance. loadAd
 * builds a new NativeAd each time, reusing one listener, and reports init and start-load.
 * bindAdView, which does nothing until a NativeAd exists, inflates the banner layout and sizes it
 * through AdLayoutHelper. It then fills title, subtitle, call to action and icon, adds the
 * AdChoices view and registers the clickable views. getView hands the banner out and clears ready,
 * which bindAdView sets.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.common.AdLayoutHelper;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook原生广告
 */
public final class FacebookNativeAd extends BaseBannerAd {

	private static FacebookNativeAd instance = new FacebookNativeAd();

	private NativeAd nativeAd;
	/**
	 * Built on the first load and set on every later NativeAd; bindAdView gives the ad a fresh
	 * listener instead.
	 */
	private AdListener adListener = null;
	
	private View adLayout;
	private ImageView iconView;
	private TextView titleView;
	private TextView descView;
	private TextView installButton;
	private TextView tagView;
	private AdChoicesView adChoicesView;
	
	/**
	 * Null until bindAdView runs; each bind inflates a new banner, and getView hands out whichever
	 * is current.
	 */
	private ViewGroup bannerView;
	
	private FacebookNativeAd() {
	}

	public static FacebookNativeAd getInstance() {
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		//避免重复请求
		if(loading && adData != null){
			return ;
		}
		super.loadAd(adData);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && canLoad()) {
			try {
				// 内测设备调试
				if(!TextUtils.isEmpty(SdkConfig.testDeviceId)){
					AdSettings.addTestDevice(SdkConfig.testDeviceId);
				}
				listener.onAdInit(this.adData, this.adData.adId);
				// Each load builds a new NativeAd with the application context and drops the
				// reference to the previous one.
				nativeAd = new NativeAd(AppContext.context, this.adData.adId);
				if(adListener == null){
					adListener = createListener();
				}
				nativeAd.setAdListener(adListener);
				nativeAd.loadAd();
				listener.onAdStartLoad(this.adData);
			} catch (Exception e) {
				listener.onAdError(this.adData, "init facebook native ads manager error!", e);
			}
		}
	}
	
	@Override
	public View getView() {
		// Clearing ready makes isReady false until the next bindAdView; repeat calls return the
		// same view.
		ready = false;
		return bannerView;
	}
	
	public void bindAdView(){
		if (nativeAd != null) {
			bannerView = (ViewGroup) ((LayoutInflater) AppContext.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.dordevo_banner_fb, null);
			adLayout = bannerView.findViewById(R.id.dordevo_adLayout);
			iconView = bannerView
					.findViewById(R.id.dordevo_adIconImageView);
			titleView = bannerView
					.findViewById(R.id.dordevo_adTitleTextView);
			descView = bannerView
					.findViewById(R.id.dordevo_adDescTextView);
			installButton = bannerView
					.findViewById(R.id.dordevo_installBtn);
			tagView = bannerView
					.findViewById(R.id.dordevo_adTag);
			try{
				tagView.setVisibility(View.VISIBLE);
				//广告布局参数优化
				AdLayoutHelper adLayoutHelper = new AdLayoutHelper();
				adLayoutHelper.iconParams = iconView.getLayoutParams();
				adLayoutHelper.titleView = titleView;
				adLayoutHelper.descView = descView;
				AdLayoutHelper.adjust(adLayoutHelper);
				iconView.setLayoutParams(adLayoutHelper.iconParams);
				bannerView.setLayoutParams(adLayoutHelper.bannerParams);
				//广告 Ad 标记点击事件
				tagView.setOnClickListener(new AdTagClickListener(this));
				//	广告信息反馈布局
				try{
					// Width is 52 dp scaled by AdSize.density, e.g. 104 px at density 2.0; a
					// failure in this block is only logged so binding goes on.
					RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(
							(int) (52F * AdSize.density),
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adChoicesView = new AdChoicesView(AppContext.context, nativeAd,
							true);
					bannerView.addView(adChoicesView, adChoicesParams);
				}catch(Exception e){
					Logger2.logError(e);
				}
				String callToAction = nativeAd.getAdCallToAction();
				String title = nativeAd.getAdTitle();
				String subtitle = nativeAd.getAdSubtitle();
				NativeAd.Image adIcon = nativeAd.getAdIcon();

				installButton.setText(callToAction);
				titleView.setText(title);
				descView.setText(subtitle);
				if(ConfigReader.isSmallScreen()){
					// On small screens the button is sized to 6 ems.
					installButton.setEms(6);
				}
				NativeAd.downloadAndDisplayImage(adIcon, iconView);

				List<View> clickableViews = new ArrayList<View>();
				// Clicks on the content layout and the install button count for the ad; the tag
				// uses its own AdTagClickListener.
				clickableViews.add(adLayout);
				clickableViews.add(installButton);
				nativeAd.registerViewForInteraction(bannerView, clickableViews);
				nativeAd.setAdListener(createListener());
			}catch(Exception e){
				listener.onAdError(adData, "registerViewForInteraction error!", e);
			}
			// ready is set whenever nativeAd exists, including after an error in the block above
			// was reported.
			ready = true;
		}
	}
	
	private AdListener createListener() {
		return new FacebookNativeAdListener(this);
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public String getPlatformName() {
		return "fbnative";
	}

}
