package com.dordevo.adx.sdk.task.view;

import com.dordevo.adx.sdk.task.bean.Task;

/**
 * The task last completed, whose reward is to be shown.
 */
public class TaskShowMsg {

    public static Task showRewardsTask;
}
