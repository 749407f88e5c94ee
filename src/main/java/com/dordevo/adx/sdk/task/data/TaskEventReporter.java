/*
 * Turns task lifecycle moments into analytics events. Each public method supplies a fixed node
 * code, event type and log label. report() fills in enter type, id, ad publisher id, task type and
 * a TaskCodeMapper target value taken from the Task. trackEvent then maps task type and enter type
 * to codes, falls back to SdkConfig.countryName when there is no adPubId, logs, and sends seven
 * values through DataAgent.trackTaskEvent.
 */
package com.dordevo.adx.sdk.task.data;

import android.text.TextUtils;

import com.dordevo.adx.sdk.data.DataAgent;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.manager.TaskCodeMapper;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * Description:任务上报事件处理类
 */
public class TaskEventReporter {

    private TaskEventReporter() {
    }

    /**
     * Eager singleton created at class load; the class has no instance fields, so sharing it
     * carries no state.
     */
    private static final TaskEventReporter instance = new TaskEventReporter();

    public static TaskEventReporter getInstance() {
        return instance;
    }

    /**
     * 任务列表键关闭
     */
    public void reportTaskListClose() {
        String listType = TaskConstants.taskListReqType;
        // This skips report(): the list constants stand in for enter type and task type, and
        // "11111" is sent as the task id.
        trackEvent(TaskConstants.taskListEnterType, "14", "0", "11111", null,
                listType, null, "taskListClose", "11111");
    }

    /**
     * Show事件上报,到达列表展示时上报
     */
    public void reportShow(Task task, String enterType) {
        // The enterType argument reaches only the log label; the enter type that is sent comes
        // from task.getEnterType().
        report(task, "1", "4", "show " + enterType);
    }

    /**
     * 任务键关闭事件上报,点击列表关闭按钮时上报
     */
    public void reportClose(Task task, String enterType) {
        report(task, "14", "0", "close " + enterType);
    }

    /**
     * 到达任务详情、文案页面时调用
     */
    public void reportDetailPage(Task task) {
        if (task != null) {
            TaskRule taskRule = TaskUtils.getTaskRule(task);
            // With no rule, nothing is reported.
            if (taskRule == null) {
                return;
            }
            String eventType;
            String page;
            String countNode;

            // A non-empty detail copy selects node "11" with event type "3"; otherwise node "2"
            // with event type "2".
            if (!TextUtils.isEmpty(taskRule.getDetailCopy())) {
                //跳转任务文案页面
                eventType = "3";
                page = " copy page";
                countNode = "11";
            } else {
                //跳转任务详情页面
                eventType = "2";
                page = " detail page";
                countNode = "2";
            }
            // countNode fills report's node parameter, and page fills its log-label parameter.
            report(task, countNode, eventType, page);
        }

    }

    /**
     * 点击开始按钮
     */
    public void reportStart(Task task) {
        report(task, "3", "0", "start");
    }

    /**
     * 安装完成
     */
    public void reportInstall(Task task) {
        report(task, "5", "0", "install");
    }

    /**
     * 执行点击或者程序后台运行事件
     */
    public void reportRunning(Task task) {
        report(task, "6", "0", "running");
    }

    /**
     * 下载、安装、开启3件事情全部完成
     */
    public void reportComplete(Task task) {
        report(task, "9", "0", "complete");
    }

    /**
     * 奖励发放
     */
    public void reportRewards(Task task) {
        report(task, "10", "0", "rewards");
    }

    /**
     * 体验任务点击后打开目标浏览器上报,比如gp
     */
    public void reportOpenTarget(Task task) {
        report(task, "8", "0", "openTarget");
    }

    /**
     * 打开H5页面上报
     */
    public void reportOpenWeb(Task task) {
        report(task, "7", "0", "openWeb");
    }

    /**
     * 呼起游戏自带的浏览器上报
     */
    public void reportOpenBrowser(Task task) {
        report(task, "12", "0", "openBrowser");
    }

    /**
     * 呼起系统浏览器上报
     */
    public void reportOpenSystemBrowser(Task task) {
        report(task, "13", "0", "openSystemBrowser");
    }

    /**
     * 游戏窗口事件上报
     */
    public void reportGameWindowEvent(String event) {
        // With a null task every task field stays null, the node comes from TaskCodeMapper's
        // pre-event code, and adPubId falls back to the country name.
        report(null, TaskCodeMapper.getInstance().getPreEventCode(event), "0", "gameWindowEvent");
    }

    /**
     * 上报
     */
    private void report(Task task, String node, String eventType, String countNode) {
        // Only NullPointerException is caught; it is printed and that event is dropped.
        try {
            String enterType = null;
            String taskId = null;
            String taskType = null;
            String adPubId = null;
            String targetId = null;
            if (task != null) {
                enterType = task.getEnterType();
                taskId = task.getId();
                adPubId = task.getAdPubId();
                TaskContent taskContent = task.getTaskContent();
                if (taskContent != null) {
                    taskType = taskContent.getTaskType();
                    // The target value is computed only when the task has content, so it is null
                    // otherwise.
                    targetId = TaskCodeMapper.getInstance().getTargetValue(task, taskContent, taskType);
                }
            }
            // taskId is passed twice: the first is sent and the second only appears in the log.
            trackEvent(enterType, node, eventType, taskId, targetId,
                    taskType, adPubId, countNode, taskId);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报
     */
    private void trackEvent(String enterType, String node, String eventType, String taskId,
                            String targetId, String taskType, String adPubId, String countNode, String loggedTaskId) {
        // The mapping happens before logging, so the log shows the mapped codes rather than the
        // raw task type and enter type.
        taskType = TaskCodeMapper.getInstance().getTaskTypeCode(taskType);
        enterType = TaskCodeMapper.getInstance().getPositionCode(enterType);
        // Both null and empty adPubId fall back to SdkConfig.countryName.
        adPubId = TextUtils.isEmpty(adPubId) ? SdkConfig.countryName : adPubId;
        // The log labels node as "eventType" and eventType as "page". countNode and loggedTaskId
        // appear only in this log.
        Logger2.log("Task_PeiQiPig countNode:" + countNode + "  enterType:" + enterType + "  eventType:" + node + "  page:" + eventType +
                "  targetId:" + targetId + "  taskType:" + taskType + "  taskId:" + loggedTaskId + " adPubId:" + adPubId);
        DataAgent.trackTaskEvent(enterType, node, eventType, taskId, targetId,
                taskType, adPubId);
    }
}
