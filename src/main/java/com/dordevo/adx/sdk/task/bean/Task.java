/*
 * Holds one served task offer together with its run state; the whole object moves through the task
 * pipeline and is stored. Served fields (id, weight, positions, expiry, relive settings, referrer,
 * content and tactics) sit beside runtime fields (state, enter type, shown position, start and
 * close times). TaskActuator and the managers update the runtime fields as the task is shown,
 * started and checked.
 */
package com.dordevo.adx.sdk.task.bean;

import com.dordevo.adx.sdk.task.util.TaskState;

import java.io.Serializable;
import java.util.List;

/**
 * One task offer as served, with its run state. Kept in the store, so it stays Serializable.
 * Equality is identity, as in TaskContent.
 */
public class Task implements Serializable {

    private String id;
    /**
     * Boxed, so it can be set to null, but it starts at 0 rather than null.
     */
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
    /**
     * The position the task was shown at. TaskActuator.onShow saves the actuator under this key,
     * and TaskAgent.selfOnResume looks it up by the same key, so both must see the same value.
     */
    private String showLocationType;
    /**
     * TaskActuator.start sets it to System.currentTimeMillis(), so it holds epoch milliseconds.
     */
    private long startTaskTime;
    private long closeTaskTime;
    private boolean statisticRunning;
    private boolean bannerPopWindow;
    private String openBrowserPkg;

    /**
     * TaskActuator.start and checkTask read the task type from this without a null check, so a
     * task that reaches them must have content.
     */
    private TaskContent taskContent;
    private TaskExtraInfo taskTactics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTaskSaveTime() {
        return taskSaveTime;
    }

    public void setTaskSaveTime(long taskSaveTime) {
        this.taskSaveTime = taskSaveTime;
    }

    public String getAdPubId() {
        return adPubId;
    }

    public void setAdPubId(String adPubId) {
        this.adPubId = adPubId;
    }

    public List<String> getLocationTypeList() {
        return locationTypeList;
    }

    public void setLocationTypeList(List<String> locationTypeList) {
        this.locationTypeList = locationTypeList;
    }

    public boolean isTopTask() {
        return topTask;
    }

    public void setTopTask(boolean topTask) {
        this.topTask = topTask;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getReliveInterval() {
        return reliveInterval;
    }

    public void setReliveInterval(int reliveInterval) {
        this.reliveInterval = reliveInterval;
    }

    public int getReliveTimes() {
        return reliveTimes;
    }

    public void setReliveTimes(int reliveTimes) {
        this.reliveTimes = reliveTimes;
    }

    public int getAlreadyRelivedCount() {
        return alreadyRelivedCount;
    }

    public void setAlreadyRelivedCount(int alreadyRelivedCount) {
        this.alreadyRelivedCount = alreadyRelivedCount;
    }

    public String getInterstitialPage() {
        return interstitialPage;
    }

    public void setInterstitialPage(String interstitialPage) {
        this.interstitialPage = interstitialPage;
    }

    public boolean isSetReferrer() {
        return setReferrer;
    }

    public void setSetReferrer(boolean setReferrer) {
        this.setReferrer = setReferrer;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    /**
     * TaskActuator.start sets RUNNING here and then calls TaskDataManager.updateTask, so the
     * stored copy follows the change.
     */
    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getShowLocationType() {
        return showLocationType;
    }

    public void setShowLocationType(String showLocationType) {
        this.showLocationType = showLocationType;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(long startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public long getCloseTaskTime() {
        return closeTaskTime;
    }

    public void setCloseTaskTime(long closeTaskTime) {
        this.closeTaskTime = closeTaskTime;
    }

    public boolean isStatisticRunning() {
        return statisticRunning;
    }

    public void setStatisticRunning(boolean statisticRunning) {
        this.statisticRunning = statisticRunning;
    }

    public boolean isBannerPopWindow() {
        return bannerPopWindow;
    }

    public void setBannerPopWindow(boolean bannerPopWindow) {
        this.bannerPopWindow = bannerPopWindow;
    }

    public void setOpenBrowserPkg(String openBrowserPkg) {
        this.openBrowserPkg = openBrowserPkg;
    }

    public TaskContent getTaskContent() {
        return taskContent;
    }

    /**
     * The setter's name does not mirror getTaskContent. Tools that pair getters and setters by
     * name will not treat these two as one property.
     */
    public void setTaskContentBean(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public TaskExtraInfo getTaskTactics() {
        return taskTactics;
    }

    /**
     * Stores the targeting that getTaskTactics returns; as above, the setter's name does not
     * mirror the getter's.
     */
    public void setTaskTacticsBean(TaskExtraInfo taskTactics) {
        this.taskTactics = taskTactics;
    }
}
