package com.dordevo.adx.sdk.task.bean;

import com.dordevo.adx.sdk.task.util.BranchIndex;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The rule of one branch of a task: what it asks (experience time, detail page) and what it gives.
 */
@Getter
@Setter
public class TaskRule implements Serializable {

    private BranchIndex branchIndex;
    private String detailCopy;
    /** Seconds the target must be used. */
    private long experienceTime;
    /** Seconds after the previous branch closed before this one starts. */
    private long startTime;
    private String rewardsName;
    private int rewardsCount;
    private String rewardsIcon;
    private float rewardsRate;
    private boolean showRule;
    private boolean showDetail;
    private boolean verificationByApp;
}
