/*
 * Holds the native adapter and is attached to the media view by setClickListeners; its onClick
 * does nothing.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.View;

class MediaClickListener implements View.OnClickListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    MediaClickListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
