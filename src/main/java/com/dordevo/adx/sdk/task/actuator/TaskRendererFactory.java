package com.dordevo.adx.sdk.task.actuator;

import com.dordevo.adx.sdk.task.bean.Task;

/**
 * Makes the actuator that runs a shown task; none without a task.
 */
public class TaskRendererFactory {

    public static TaskActuator create(Task task) {
        if (task == null) {
            return null;
        }
        TaskActuator actuator = new TaskActuator();
        actuator.setTask(task);
        return actuator;
    }
}
