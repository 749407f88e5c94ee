package com.dordevo.adx.sdk.task.bean;

import com.dordevo.adx.sdk.task.util.TaskState;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One task offer as served, with its run state. Kept in the store, so it stays Serializable.
 * Equality is identity, as in TaskContent.
 */
@Getter
@Setter
public class Task implements Serializable {

    private String id;
    private Integer weight = 0;
    private int version;
    private long taskSaveTime;
    private String adPubId;
    /** Display positions ("list", "sdk_inter", "all", "none", ...); empty allows every one. */
    private List<String> locationTypeList;
    private boolean topTask;
    /** "yyyy-MM-dd HH:mm", empty for none. */
    private String expireTime;
    /** Seconds after close before a finished task may start again. */
    private int reliveInterval;
    private int reliveTimes;
    private int alreadyRelivedCount;
    private String interstitialPage;
    private boolean setReferrer;
    private String referrer;

    /** New tasks start inactive; TaskChecker activates them. */
    private TaskState taskState = TaskState.INACTIVITY;
    private String enterType;
    private String showLocationType;
    private long startTaskTime;
    private long closeTaskTime;
    private boolean statisticRunning;
    private boolean bannerPopWindow;
    private String openBrowserPkg;

    @Setter(lombok.AccessLevel.NONE)
    private TaskContent taskContent;
    @Setter(lombok.AccessLevel.NONE)
    private TaskExtraInfo taskTactics;

    public void setTaskContentBean(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskTacticsBean(TaskExtraInfo taskTactics) {
        this.taskTactics = taskTactics;
    }
}
