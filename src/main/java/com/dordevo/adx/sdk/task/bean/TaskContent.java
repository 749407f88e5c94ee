/*
 * Describes one task as a serializable bean: its display texts and icons, the target app or link
 * and the store or browser used to reach it, images for interstitial and native styles, and a list
 * of TaskRule branches. It also records which branch is current. TaskActiveManager moves that
 * index to the next branch or back to INDEX_ONE before saving the task. TaskManager.fillReward
 * builds a fresh content that holds only a branch list.
 */
package com.dordevo.adx.sdk.task.bean;

import com.dordevo.adx.sdk.task.util.BranchIndex;

import java.io.Serializable;
import java.util.List;

public class TaskContent implements Serializable {


    private String icon;
    private String iconTips;

    private String promote;
    private String title;

    /**
     * The accessors for this field are named getsDesc and setsDesc, with a lowercase s after get
     * and set.
     */
    private String sDesc;

    private String taskType;
    private String targetFeature;
    private String targetPkgName;
    private String targetIcon;
    private String targetId;
    private String uri;
    private String webUrl;
    private String browser;
    private String appStore;
    private String appStoreUri;
    private String appStoreName;
    /**
     * Exposed through isRunByWebView and setRunByWebView, so the bean property name drops the "is"
     * prefix.
     */
    private boolean isRunByWebView;
    private String promoteImg;
    private String promoteVideo;


    /**
     * This interstitial group and the native pair below are plain values with no checks in this
     * class; null is stored as given.
     */
    private String sdkInterStyle;
    private String sdkIntersPortraitImg;
    private String sdkIntersLandscapeImg;
    private String sdkIntersPhotosTextImg;

    private String sdkNativeStyle;
    private String sdkNativePromoteImg;

    /**
     * One TaskRule per branch; it stays null until set, and TaskManager.resolveBranches treats
     * null or empty as having no branches.
     */
    private List<TaskRule> taskBranch;

    /**
     * Every new instance starts on INDEX_ONE; TaskActiveManager.activateBranch advances it, and
     * reliveIfDue sets it back to INDEX_ONE before the task is saved.
     */
    private BranchIndex currentTaskBranchIndex = BranchIndex.INDEX_ONE;

    /**
     * 当前分支索引
     *
     * @return 当前分支索引
     */
    public BranchIndex getCurrentTaskBranchIndex() {
        return currentTaskBranchIndex;
    }

    /**
     * Accepts any index, including null or one that no rule in taskBranch carries; nothing here
     * checks it against the list.
     */
    public void setCurrentTaskBranchIndex(BranchIndex currentTaskBranchIndex) {
        this.currentTaskBranchIndex = currentTaskBranchIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconTips() {
        return iconTips;
    }

    public void setIconTips(String iconTips) {
        this.iconTips = iconTips;
    }

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
    }

    public String getPromoteImg() {
        return promoteImg;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    public String getPromoteVideo() {
        return promoteVideo;
    }

    public void setPromoteVideo(String promoteVideo) {
        this.promoteVideo = promoteVideo;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTargetFeature() {
        return targetFeature;
    }

    public void setTargetFeature(String targetFeature) {
        this.targetFeature = targetFeature;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppStoreUri() {
        return appStoreUri;
    }

    public void setAppStoreUri(String appStoreUri) {
        this.appStoreUri = appStoreUri;
    }

    public String getAppStoreName() {
        return appStoreName;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    public boolean isRunByWebView() {
        return isRunByWebView;
    }

    public void setRunByWebView(boolean runByWebView) {
        isRunByWebView = runByWebView;
    }


    public String getSdkInterStyle() {
        return sdkInterStyle;
    }

    public void setSdkInterStyle(String sdkInterStyle) {
        this.sdkInterStyle = sdkInterStyle;
    }

    public String getSdkIntersPortraitImg() {
        return sdkIntersPortraitImg;
    }

    public void setSdkIntersPortraitImg(String sdkIntersPortraitImg) {
        this.sdkIntersPortraitImg = sdkIntersPortraitImg;
    }

    public String getSdkIntersLandscapeImg() {
        return sdkIntersLandscapeImg;
    }

    public void setSdkIntersLandscapeImg(String sdkIntersLandscapeImg) {
        this.sdkIntersLandscapeImg = sdkIntersLandscapeImg;
    }

    public String getSdkIntersPhotosTextImg() {
        return sdkIntersPhotosTextImg;
    }

    public void setSdkIntersPhotosTextImg(String sdkIntersPhotosTextImg) {
        this.sdkIntersPhotosTextImg = sdkIntersPhotosTextImg;
    }

    public String getSdkNativeStyle() {
        return sdkNativeStyle;
    }

    public void setSdkNativeStyle(String sdkNativeStyle) {
        this.sdkNativeStyle = sdkNativeStyle;
    }

    public String getSdkNativePromoteImg() {
        return sdkNativePromoteImg;
    }

    public void setSdkNativePromoteImg(String sdkNativePromoteImg) {
        this.sdkNativePromoteImg = sdkNativePromoteImg;
    }

    /**
     * Returns the list object itself, so TaskManager can append a rule to it and hand that same
     * list to a new TaskContent, leaving both holders sharing it.
     */
    public List<TaskRule> getTaskBranch() {
        return taskBranch;
    }

    /**
     * Stores the given list by reference.
     */
    public void setTaskBranch(List<TaskRule> taskBranch) {
        this.taskBranch = taskBranch;
    }

    /**
     * Delegates to Object, so equality is by identity: two contents with identical fields are not
     * equal, and hashCode below matches that.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
