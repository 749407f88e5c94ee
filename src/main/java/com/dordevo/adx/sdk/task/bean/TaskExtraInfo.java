package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Targeting of a task ("tactics"); every value is a comma-separated list, empty for none.
 */
@Getter
@Setter
public class TaskExtraInfo implements Serializable {

    private String condition;
    private String category;
    private String age;
    private String tags;
    private String existTags;
    private String banTags;
    private String keyWords;
    private String pkgnameIn;
    private String pkgnameOut;
}
