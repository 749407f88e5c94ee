/*
 * Shows one task as a full-screen dialog whose content is a TaskCard, with this dialog passed in
 * as the card's click listener, so any click routed here dismisses it. showTask shows the dialog
 * and then notifies the actuator and, if still set, the listener. Every dismissal reports
 * "sdk_inter" to TaskManager, tells the listener onClose and then drops it through recycle.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.manager.TaskManager;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * A task as a full-screen interstitial; the "photo" style shows the image for the orientation.
 */
public class TaskInterstitial extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final TaskActuator actuator;
    private TaskViewListener listener;

    public TaskInterstitial(Activity activity, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity, R.style.dordevo_task_full_dialog);
        this.actuator = actuator;
        this.listener = listener;
        TaskContent content = task.getTaskContent();
        // The photo stays null unless the style is exactly "photo"; only then is the portrait or
        // landscape image picked, by the activity's orientation when the dialog is built, so a
        // later rotation does not change it.
        String photo = !"photo".equals(content.getSdkInterStyle()) ? null
                : TaskUtils.isPortrait(activity) ? content.getSdkIntersPortraitImg() : content.getSdkIntersLandscapeImg();
        setContentView(TaskCard.create(activity, task, actuator, photo, this));
        setOnDismissListener(this);
    }

    public void showTask() {
        show();
        actuator.onShow();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Once dismissed, the listener is told no more.
     */
    public void recycle() {
        listener = null;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TaskManager.getInstance().onIntersPopClose("sdk_inter");
        if (listener != null) {
            listener.onClose();
        }
        recycle();
    }
}
