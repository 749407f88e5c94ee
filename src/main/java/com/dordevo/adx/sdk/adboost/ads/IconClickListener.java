/*
 * Click handler set on IconAd's image view, delegating to IconAd.handleClick.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class IconClickListener implements View.OnClickListener {

	final IconAd iconAd;

	IconClickListener(IconAd iconAd) {
		this.iconAd = iconAd;
	}

	@Override
	public void onClick(View v) {
		 iconAd.handleClick();
	}
}
