/*
 * Carries the template zip path and an update flag as served, with no logic of its own. The path
 * is null and the flag false until they are set.
 */
package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;

/**
 * The page template zip named by the served config, e.g. "/task/tpl1.zip".
 */
public class TaskTemplate implements Serializable {

    private String templatePath;
    private boolean updateTemplate;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public boolean isUpdateTemplate() {
        return updateTemplate;
    }

    public void setUpdateTemplate(boolean updateTemplate) {
        this.updateTemplate = updateTemplate;
    }
}
