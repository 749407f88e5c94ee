/*
 * Starts the Umeng tracker and records a resume when the user agrees to the consent request; a
 * refusal leaves Umeng unstarted.
 */
package com.dordevo.adx.sdk.data.analysis;

import android.content.Context;

import com.dordevo.adx.sdk.data.analysis.platform.UmengTracker;
import com.dordevo.adx.sdk.plugin.ConsentListener;

final class UmengConsentListener implements ConsentListener {

    final Context context;

    UmengConsentListener(Context context) {
        this.context = context;
    }

    @Override
    public void agree() {
        UmengTracker.init(context);
        UmengTracker.onResume(context);
    }

    @Override
    public void disagree() {
    }
}
