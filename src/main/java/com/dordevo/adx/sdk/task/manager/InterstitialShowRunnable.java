/*
 * Looks up a task for the interstitial position and shows it as a TaskInterstitial, after stamping
 * its enter type and show location. The new view is kept as the owner's popWindow. When there is
 * no activity or no actuator for the task, the listener gets onClose instead of a view.
 */
package com.dordevo.adx.sdk.task.manager;

import android.app.Activity;

import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.actuator.TaskRendererFactory;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.view.TaskInterstitial;

/**
 * Posted by postInterstitial: shows the interstitial task on the main thread, or tells the
 * listener it closed when there is none.
 */
class InterstitialShowRunnable implements Runnable {

    final TaskDisplayManager owner;
    final Activity activity;
    final String requestLoc;
    final TaskViewListener listener;

    InterstitialShowRunnable(TaskDisplayManager owner, Activity activity, String requestLoc, TaskViewListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.requestLoc = requestLoc;
        this.listener = listener;
    }

    @Override
    public void run() {
        Task task = (Task) TaskQuery.getInstance().queryTask(false, requestLoc, "sdk_inter");
        TaskActuator actuator = TaskRendererFactory.create(task);
        // Both are needed to build the interstitial, so without either one the listener's onClose
        // is the only callback it gets.
        if (activity == null || actuator == null) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        task.setEnterType("sdk_interstitial");
        task.setShowLocationType("sdk_inter");
        TaskInterstitial interstitial = new TaskInterstitial(activity, task, actuator, listener);
        // Stored on the owner before showing, so this interstitial becomes the pop window the
        // owner tracks.
        owner.popWindow = interstitial;
        interstitial.showTask();
    }
}
