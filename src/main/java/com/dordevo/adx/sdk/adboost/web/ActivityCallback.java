/*
 * Lifecycle callbacks an Activity forwards to a web page controller that is also a BridgeHost.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.adx.sdk.rule.bridge.BridgeHost;

public interface ActivityCallback extends BridgeHost {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * False means the press was consumed, as OfferActivity does when leaving its task detail page.
     */
    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
