/*
 * One polling step of InstallCheckManager, run on its Handler and reading its package-private
 * fields directly.
 */
package com.dordevo.adx.sdk.task.execution;

import android.text.TextUtils;

import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.util.TaskUtils;

class InstallCheckTask implements Runnable {
    
    final InstallCheckManager owner;
    
    InstallCheckTask(InstallCheckManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.checkCount++;
        TaskUtils.log("check install app is open,check count:" + owner.checkCount);
        if (TextUtils.isEmpty(owner.packageName)) {
            owner.reset();
            return;
        }
        // checkCount starts at 0 and rises before this test, so the 20th run resets: at most 19
        // checks, 3 s apart.
        if (owner.checkCount >= owner.maxCheckCount) {
            owner.reset();
            return;
        }
        if (owner.context == null) {
            owner.reset();
            return;
        }
        if (owner.task == null) {
            owner.reset();
            return;
        }

        // Once the package is installed the task is stamped, reported running, saved as the
        // pending task and timed by ExperienceTimer, then polling stops.
        if (TaskUtils.isAppInstalled(owner.context, owner.packageName)) {

            owner.task.setStartTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().updateTask(owner.task);
            TaskEventReporter.getInstance().reportRunning(owner.task);

            // save task time
            TaskDataManager.getInstance().saveExecuteTask(owner.task);
            ExperienceTimer.getInstance().startTask(owner.context, owner.task);

            owner.reset();
        } else if (owner.isAppAvailable(owner.context, owner.task)) {
            owner.handler.postDelayed(owner.checkRunnable, 3000);
        }
        
    }
    
}
