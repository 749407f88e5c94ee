package com.dordevo.adx.sdk.task.view;

import android.app.Activity;

import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;

/**
 * A task as a native view; the "photo" style shows its promote image.
 */
public class TaskNative extends TaskBanner {

    public TaskNative(Activity activity, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity, task, actuator, listener, "sdk_native",
                "photo".equals(task.getTaskContent().getSdkNativeStyle()) ? task.getTaskContent().getSdkNativePromoteImg() : null);
    }
}
