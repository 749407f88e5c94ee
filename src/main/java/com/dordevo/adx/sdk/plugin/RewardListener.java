/*
 * Callback contract that receives a context and an integer reward count.
 */
package com.dordevo.adx.sdk.plugin;

import android.content.Context;

public interface RewardListener {
    void onReward(Context context, int rewardCount);
}
