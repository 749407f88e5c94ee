package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The page template zip named by the served config, e.g. "/task/tpl1.zip".
 */
@Getter
@Setter
public class TaskTemplate implements Serializable {

    private String templatePath;
    private boolean updateTemplate;
}
