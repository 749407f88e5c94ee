/*
 * Holds the native adapter and is attached to the description view by setClickListeners; its
 * onClick does nothing.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.View;

class DescClickListener implements View.OnClickListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    DescClickListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }

}
