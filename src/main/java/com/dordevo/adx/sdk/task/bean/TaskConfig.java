/*
 * Holds a serializable set of task limits behind plain accessors: a maximum count, a daily
 * maximum, a delay time, a string-keyed map of follow maximums and an integer task type for each
 * of the interstitial, banner and native formats.
 */
package com.dordevo.adx.sdk.task.bean;

import java.io.Serializable;
import java.util.Map;

public class TaskConfig implements Serializable {


    private int taskMaxCount;

    private int taskMaxDaily;

    private long taskDelayTime;
    /**
     * Unlike the other fields this map is public, so callers can read or replace it without the
     * accessors; it stays null until something assigns it.
     */
    public Map<String, Integer> taskFollowMaxMap;
    private int interstitialTaskType;
    private int bannerTaskType;
    private int nativeTaskType;

    public int getTaskMaxCount() {
        return taskMaxCount;
    }

    public void setTaskMaxCount(int taskMaxCount) {
        this.taskMaxCount = taskMaxCount;
    }

    public int getTaskMaxDaily() {
        return taskMaxDaily;
    }

    public void setTaskMaxDaily(int taskMaxDaily) {
        this.taskMaxDaily = taskMaxDaily;
    }

    public long getTaskDelayTime() {
        return taskDelayTime;
    }

    public void setTaskDelayTime(long taskDelayTime) {
        this.taskDelayTime = taskDelayTime;
    }

    public Map<String, Integer> getTaskFollowMaxMap() {
        return taskFollowMaxMap;
    }

    public void setTaskFollowMaxMap(Map<String, Integer> taskFollowMaxMap) {
        this.taskFollowMaxMap = taskFollowMaxMap;
    }

    public int getInterstitialTaskType() {
        return interstitialTaskType;
    }

    public void setInterstitialTaskType(int interstitialTaskType) {
        this.interstitialTaskType = interstitialTaskType;
    }

    public int getBannerTaskType() {
        return bannerTaskType;
    }

    public void setBannerTaskType(int bannerTaskType) {
        this.bannerTaskType = bannerTaskType;
    }

    public int getNativeTaskType() {
        return nativeTaskType;
    }

    public void setNativeTaskType(int nativeTaskType) {
        this.nativeTaskType = nativeTaskType;
    }

    /**
     * Delegates to Object, so two configs are equal only when they are the same instance, whatever
     * their field values.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Identity hash, consistent with the identity-based equals above.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
