/*
 * Holds the native adapter and is attached to the title view by setClickListeners; its onClick
 * does nothing.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    TitleClickListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
