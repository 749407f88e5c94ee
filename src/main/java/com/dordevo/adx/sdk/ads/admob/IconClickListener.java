/*
 * Holds the native adapter and is attached to the icon view by setClickListeners; its onClick does
 * nothing.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.View;

class IconClickListener implements View.OnClickListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    IconClickListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
