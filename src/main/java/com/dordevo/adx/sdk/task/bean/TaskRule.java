/*
 * Holds what one branch of a task asks of the user and what it pays, keyed by its BranchIndex.
 * TaskActuator.execute fetches the rule with TaskUtils.getTaskRule and, when there is one, hands
 * it to TaskActuatorManager.dispatchTask. start runs only if that dispatch returns false. A task
 * with no rule is never started by execute.
 */
package com.dordevo.adx.sdk.task.bean;

import com.dordevo.adx.sdk.task.util.BranchIndex;

import java.io.Serializable;

/**
 * The rule of one branch of a task: what it asks (experience time, detail page) and what it gives.
 */
public class TaskRule implements Serializable {

    private BranchIndex branchIndex;
    private String detailCopy;
    /** Seconds the target must be used. */
    private long experienceTime;
    /** Seconds after the previous branch closed before this one starts. */
    private long startTime;
    private String rewardsName;
    /**
     * An int, so rewards come in whole units, matching the int amount that
     * TaskAgent.RewardsListener.onReward receives.
     */
    private int rewardsCount;
    private String rewardsIcon;
    private float rewardsRate;
    private boolean showRule;
    private boolean showDetail;
    private boolean verificationByApp;

    public BranchIndex getBranchIndex() {
        return branchIndex;
    }

    public void setBranchIndex(BranchIndex branchIndex) {
        this.branchIndex = branchIndex;
    }

    public String getDetailCopy() {
        return detailCopy;
    }

    public void setDetailCopy(String detailCopy) {
        this.detailCopy = detailCopy;
    }

    public long getExperienceTime() {
        return experienceTime;
    }

    public void setExperienceTime(long experienceTime) {
        this.experienceTime = experienceTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
    }

    public String getRewardsIcon() {
        return rewardsIcon;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public float getRewardsRate() {
        return rewardsRate;
    }

    public void setRewardsRate(float rewardsRate) {
        this.rewardsRate = rewardsRate;
    }

    public boolean isShowRule() {
        return showRule;
    }

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isVerificationByApp() {
        return verificationByApp;
    }

    public void setVerificationByApp(boolean verificationByApp) {
        this.verificationByApp = verificationByApp;
    }
}
