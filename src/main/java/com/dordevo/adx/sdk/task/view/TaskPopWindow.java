/*
 * Shows one task in a themed dialog whose TaskCard uses the task's promote image and sends clicks
 * here, so a click dismisses it. showTask shows the dialog and then calls the actuator's onShow.
 * Any dismissal, by click or otherwise, reaches onDismiss and then recycle, which clears the
 * shared TaskConstants.popWindowShowing flag.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.util.TaskConstants;

/**
 * One task in a pop-up dialog. Dismissing it lets the next pop-up show.
 */
public class TaskPopWindow extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final TaskActuator actuator;

    public TaskPopWindow(Activity activity, int themeResId, Task task, TaskActuator actuator) {
        super(activity, themeResId);
        this.actuator = actuator;
        setContentView(TaskCard.create(activity, task, actuator, task.getTaskContent().getPromoteImg(), this));
        setOnDismissListener(this);
    }

    public void showTask() {
        show();
        actuator.onShow();
    }

    public void recycle() {
        TaskConstants.popWindowShowing = false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        recycle();
    }
}
