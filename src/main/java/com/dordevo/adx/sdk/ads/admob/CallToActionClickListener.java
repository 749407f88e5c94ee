/*
 * Holds the native adapter and is attached to the call-to-action text view by setClickListeners;
 * its onClick does nothing.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.view.View;

class CallToActionClickListener implements View.OnClickListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    CallToActionClickListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
