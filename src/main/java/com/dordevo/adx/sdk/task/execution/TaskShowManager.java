/*
 * Picks the first of today's tasks that fits an actuator type and location and lets TaskChecker
 * process it. tryShowTask checks the display delay and the default template, refreshes the daily
 * tasks, then walks the list in order and stops at the first task TaskChecker accepts. The
 * overrides only widen the base checks to public.
 */
package com.dordevo.adx.sdk.task.execution;

import java.util.List;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * task show manager
 */
public class TaskShowManager extends TaskShowBase {

    private static final TaskShowManager instance = new TaskShowManager();

    private TaskShowManager() {

    }

    public static TaskShowManager getInstance() {
        return instance;
    }

    /**
     * Try to show a task for the given actuator type and location
     *
     * @param actuatorType
     * @param locationType
     * @param isList
     * @return If displayed, return true. Otherwise, return false.
     */
    public boolean tryShowTask(String actuatorType, String locationType, boolean isList) {

        if (!this.canShowTask()) {
            return false;
        }

        if (!this.isDefaultTemplateReady()) {
            TaskUtils.log(" template not exist");
            return false;
        }

        // clear task
        this.clearTasks();

        // Read after the daily refresh above, so the list reflects it.
        List<Task> tasks = TaskDataManager.getInstance().getTodayTaskList();
        if (tasks == null || tasks.size() <= 0) {
            return false;
        }

        for (Task taskItem : tasks) {

            if (!TaskUtils.matchesActuatorType(taskItem.getTaskContent(), actuatorType)) {
                continue;
            }

            if (!this.showTask(taskItem, locationType, isList)) {
                continue;
            }

            // checkTask accepts tasks already ACTIVITY or RUNNING and flips an INACTIVITY task to
            // ACTIVITY; e.g. A of the wrong type then B in ACTIVITY skips A and returns true on B.
            TaskState taskState = taskItem.getTaskState();

            /**
             * Processed, return true
             */
            if (TaskChecker.getInstance().checkTask(taskItem, taskState)) {
                return true;
            }
        }

        // No task matched, or none was accepted.
        return false;
    }

    @Override
    public boolean canShowTask() {
        return super.canShowTask();
    }

    @Override
    public boolean isDefaultTemplateReady() {
        return super.isDefaultTemplateReady();
    }

    @Override
    public void clearTasks() {
        super.clearTasks();
    }

    @Override
    public boolean showTask(Task task, String locationType, boolean isList) {
        return super.showTask(task, locationType, isList);
    }

}
