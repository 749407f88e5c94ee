/*
 * Waits for the GDPR EU-status callback and, only when the reported status is 0, starts the Umeng
 * tracker and records a resume with the captured context.
 */
package com.dordevo.adx.sdk.data.analysis;

import android.content.Context;

import com.dordevo.adx.sdk.data.analysis.platform.UmengTracker;
import com.dordevo.adx.sdk.plugin.EuStatusListener;

final class AnalysisStartListener implements EuStatusListener {
    final Context context;

    AnalysisStartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onEuResult(int euStatus) {
        if (euStatus == 0) {//状态为0时进行umeng的初始化操作
            UmengTracker.init(context);
            UmengTracker.onResume(context);
        }
    }
}
