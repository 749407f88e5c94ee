/*
 * Gathers the preconditions TaskShowManager checks before showing a task: the validator's delay,
 * the stored default template's presence on disk, a daily task refresh and per-location
 * permission.
 */
package com.dordevo.adx.sdk.task.execution;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskStorage;
import com.dordevo.adx.sdk.task.data.TemplateManager;
import com.dordevo.adx.sdk.task.manager.TaskValidator;

/**
 * task show base
 */
public abstract class TaskShowBase {

    boolean canShowTask() {
        return TaskValidator.getInstance().isDelayPassed();
    }

    boolean isDefaultTemplateReady() {

        // The stored object must be a TaskTemplate; anything else fails the cast.
        TaskTemplate template = (TaskTemplate) TaskStorage.getInstance().getObject("defaultTemplateKey");
        if (template == null) {
            return false;
        }

        String templatePath = template.getTemplatePath();

        String templateDir = TemplateManager.getInstance().getTemplateDirectory(templatePath);
        // Ready only when the resolved template directory exists, not merely when the template
        // record is stored.
        return TemplateManager.getInstance().isTemplateExists(templateDir);
    }


    void clearTasks() {
        TaskDataManager.getInstance().updateDailyTasks();
    }

    /**
     * Can I display tasks in this ad slot
     *
     * @param task
     * @param locationType
     * @param isList
     * @return
     */
    boolean showTask(Task task, String locationType, boolean isList) {
        return TaskValidator.getInstance().isLocationAllowed(task, locationType, isList);
    }
}
