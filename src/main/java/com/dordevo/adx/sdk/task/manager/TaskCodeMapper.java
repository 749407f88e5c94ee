/*
 * Translates task, ad-position and pre-event identifiers into the string codes used for
 * statistics, picks the value a task points at for its type, and handles a task being entered from
 * an ad position. The mapping methods are pure lookups that fall back to "0" (or "allTask") for
 * unknown or empty input, so callers never get null from them. enterTask is the one stateful path:
 * it resolves the task through TaskActuatorImpl, looks up the same task in TaskDataManager's today
 * list, and reports through TaskEventReporter.
 */
package com.dordevo.adx.sdk.task.manager;

import android.text.TextUtils;

import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.List;

/**
 * 各种code映射转换
 */
public class TaskCodeMapper {
    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static final TaskCodeMapper instance = new TaskCodeMapper();

    private TaskCodeMapper() {}

    public static TaskCodeMapper getInstance() {
        return instance;
    }

    /**
     * 任务类型名
     * getTaskTypeName
     */
    public String getTaskTypeName(int taskKey) {
        // Integer keys 1 to 6 map to the same names that getTaskTypeCode turns back into "1" to
        // "6"; key 0 and any other value give "allTask", which getTaskTypeCode maps to "7", not
        // "0".
        switch (taskKey) {
            case 1:
                return "app";
            case 2:
                return "web";
            case 3:
                return "read";
            case 4:
                return "shop";
            case 5:
                return "share";
            case 6:
                return "follow";
            case 0:
            default:
                return "allTask";
        }
    }

    /**
     * 广告位统计code
     * getPositionCode
     */
    public String getPositionCode(String source) {
        String result = "0";
        // A null or empty source skips the switch, which would otherwise throw on a null string,
        // and keeps the default "0".
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "un_know":
                    result = "0";
                    break;
                case "offer":
                    result = "1";
                    break;
                // Plain and "offer_on_" forms of the same position share one code, e.g. "more" and
                // "offer_on_more" both give "2".
                case "more":
                case "offer_on_more":
                    result = "2";
                    break;
                case "oneTask":
                    result = "3";
                    break;
                case "skd_icon":
                    result = "4";
                    break;
                case "gameover":
                case "offer_on_gameover":
                    result = "5";
                    break;
                case "offer_on_gamestart":
                case "gamestart":
                    result = "6";
                    break;
                case "shop":
                case "offer_on_shop":
                    result = "7";
                    break;
                case "sdk_native":
                    result = "101";//原生广告
                    break;
                case "sdk_interstitial":
                    result = "102";//插屏广告
                    break;
                case "sdk_banner":
                    result = "103";//横幅广告
                    break;
                default:
                    result = "0";
                    break;
            }
        }
        return result;
    }

    /**
     * 预统计
     * getPreEventCode
     */
    public String getPreEventCode(String event) {
        String result = "0";
        // Guards the switch the same way as getPositionCode; an empty, null or unlisted event
        // gives "0".
        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case "Pre_ShowWindow":
                    result = "201";//弹出窗口
                    break;
                case "Pre_ClickVideo":
                    result = "202";//看视频
                    break;
                case "Pre_ClickOffer":
                    result = "203";
                    break;
                case "Pre_ClickClose":
                    result = "204";//关闭按钮
                    break;
                case "unKnow":
                    result = "0";
                    break;
                case "Pre_ShowWindow_NoTask":
                    result = "205";
                    break;
                default:
                    result = "0";
                    break;
            }
        }
        return result;
    }

    /**
     * 统计类型
     * getTaskTypeCode
     */
    public String getTaskTypeCode(String taskType) {
        String taskKey = "0";
        try {
            // Constant-first equals means a null taskType matches nothing and returns "0" without
            // throwing.
            if ("app".equals(taskType)) {//游戏
                taskKey = "1";
            } else if ("web".equals(taskType)) {//h5
                taskKey = "2";
            } else if ("read".equals(taskType)) {//阅读
                taskKey = "3";
            } else if ("shop".equals(taskType)) {//商城
                taskKey = "4";
            } else if ("share".equals(taskType)) {//分享
                taskKey = "5";
            } else if ("follow".equals(taskType)) {//关注
                taskKey = "6";
            } else if ("allTask".equals(taskType)) {//全部
                taskKey = "7";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return taskKey;
    }

    /**
     * getTargetValue
     */
    public String getTargetValue(Task task, TaskContent content, String taskType) {
        String targetId = null;
        // Null content gives null for every type; task is only read for "share", where the text
        // comes from the task's rule, e.g. type "web" returns content.getWebUrl() and "app"
        // returns content.getTargetId().
        if (content != null){
            if ("web".equals(taskType)) {
                targetId = content.getWebUrl();
            } else if ("share".equals(taskType)) {
                TaskRule taskRule = TaskUtils.getTaskRule(task);
                if (taskRule != null) {
                    targetId = taskRule.getDetailCopy();
                }
            } else {
                targetId = content.getTargetId();
            }
        }
        return targetId;
    }

    public void enterTask(String source) {
        // A null actuator or a null task ends the call silently.
        TaskActuator taskActuator = TaskActuatorImpl.getInstance().loadActuator(source);
        if (taskActuator != null){
            Task task = taskActuator.getTask();
            if (task != null){
                String id = task.getId();
                // State is read from the copy in today's task list, found by the actuator task's
                // id, rather than from the actuator's own Task object.
                List<Task> listTask = TaskDataManager.getInstance().getTodayTaskList();
                Task todayTask = TaskDataManager.getInstance().findTaskById(listTask, id);
                if (todayTask != null){
                    TaskState state = todayTask.getTaskState();
                    // Closed or completed tasks are ignored, so nothing is reported for them.
                    if ((!TaskState.CLOSE.equals(state)) && (!TaskState.COMPLETED.equals(state))){
                        //设置来源
                        if ("sdk_native".equals(source)){
                            todayTask.setEnterType("sdk_native");
                        } else if ("sdk_banner".equals(source)){
                            todayTask.setEnterType("sdk_banner");
                        }
                        TaskEventReporter.getInstance().reportClose(todayTask, source);
                    }
                }
            }
        }
    }

}
