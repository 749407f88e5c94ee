/*
 * Decides whether a closed or completed task becomes active again, through one shared instance.
 * tryActivateNextBranch moves the task to its next branch once that branch's start time, in
 * seconds, has passed since the task closed. tryRelive restarts it on INDEX_ONE once the relive
 * interval has passed, as long as the relive limit allows it. Each success sets the state to
 * ACTIVITY, updates the branch index in the task content and saves the task through
 * TaskDataManager.updateTask.
 */
package com.dordevo.adx.sdk.task.manager;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.util.BranchIndex;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * 设置不同条件进行激活问题
 */

public class TaskActiveManager {
    /**
     * 任务已复活次数
     */
    private int reliveCount;
    private TaskActiveManager() {
    }
    private static final TaskActiveManager INSTANCE = new TaskActiveManager();
    public static TaskActiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * 尝试激活下一分支任务
     *
     * @param task 任务
     * @return 是否激活
     */
    public boolean tryActivateNextBranch(Task task, TaskState state) {
        boolean result = false;
        // Only CLOSE and COMPLETED are handled; any other state, including null, returns false
        // without touching the task.
        if (TaskState.CLOSE.equals(state) || TaskState.COMPLETED.equals(state)) {
            TaskRule currentRule = TaskUtils.getTaskRule(task);
            if (currentRule != null) {
                BranchIndex currentIndex = currentRule.getBranchIndex();
                BranchIndex nextBranchIndex = getNextBranchIndex(currentIndex);
                // INDEX_THREE maps to itself, so an unchanged index means there is no further
                // branch and nothing is activated.
                if (!currentIndex.equals(nextBranchIndex)) {
                    TaskRule nextRule = TaskUtils.findRuleByBranch(task, nextBranchIndex);
                    result = activateBranch(task, nextRule, nextBranchIndex);
                }
            }
        }
        return result;
    }

    private BranchIndex getNextBranchIndex(BranchIndex branchIndex) {
        // Any index other than INDEX_ONE and INDEX_TWO is returned unchanged.
        switch (branchIndex) {
            case INDEX_ONE:
                branchIndex = BranchIndex.INDEX_TWO;
                break;
            case INDEX_TWO:
                branchIndex = BranchIndex.INDEX_THREE;
                break;
        }
        return branchIndex;
    }

    /**
     * 激活任务的某一分支
     *
     * @param task        任务
     * @param nextRule    下一个分支任务
     * @param nextIndex   下一个索引
     * @return 是否激活成功
     */
    private boolean activateBranch(Task task, TaskRule nextRule, BranchIndex nextIndex) {
        boolean result = false;
        if (nextRule != null) {
            long startTime = nextRule.getStartTime();
            long closeTime = task.getCloseTaskTime();
            // Whole seconds since close, rounded toward zero; a close 90,500 ms ago gives 90,
            // which activates a rule whose start time is 60 but not one whose start time is 120.
            long intervalTime = (System.currentTimeMillis() - closeTime) / 1000;
            TaskUtils.logDebug("startTime:" + startTime + " closeTime:" + closeTime + " intervalTime:" + intervalTime + " taskId:" + task.getId());
            if (intervalTime >= startTime) {
                TaskContent taskContent = task.getTaskContent();
                task.setTaskState(TaskState.ACTIVITY);
                taskContent.setCurrentTaskBranchIndex(nextIndex);
                TaskDataManager.getInstance().updateTask(task);
                TaskUtils.logDebug("TaskActiveManager active task next branch, taskId:" + task.getId() + " branchIndex" + nextIndex);
                result = true;
            } else if (intervalTime < 0) {
                task.setCloseTaskTime(System.currentTimeMillis());
                TaskDataManager.getInstance().updateTask(task);
            }
        }
        return result;
    }

    /**
     * 尝试重新激活任务
     *
     * @param task  任务
     * @param state 任务状态
     * @return 是否激活成功
     */
    public boolean tryRelive(Task task, TaskState state) {
        boolean result = false;
        if (TaskState.CLOSE.equals(state) || TaskState.COMPLETED.equals(state)) {
            // The && chain short-circuits, so reliveIfDue, the only check that changes and saves
            // the task, runs only after the branch and limit checks pass.
            if (isOnLastBranch(task) && !isReliveExhausted(task) && reliveIfDue(task)) {
                result = true;
            }
        }
        return result;
    }

    private boolean isOnLastBranch(Task task) {
        TaskRule currentRule = TaskUtils.getTaskRule(task);
        if (currentRule != null) {
            BranchIndex branchIndex = currentRule.getBranchIndex();
            TaskRule nextRule = TaskUtils.getNextRule(task);
            // True only when the rule that TaskUtils.getNextRule returns carries the same branch
            // index as the current rule.
            if (nextRule != null && branchIndex.equals(nextRule.getBranchIndex())) {
                return true;
            }
        }
        return false;
    }

    private boolean reliveIfDue(Task task) {
        boolean result = false;
        // Overwrites the shared field with the count stored on this task, so the value left there
        // belongs to whichever task was checked last.
        reliveCount = task.getAlreadyRelivedCount();
        long closeTime = task.getCloseTaskTime();
        int intervalTime = (int) ((System.currentTimeMillis() - closeTime) / 1000);
        int reliveIntervalTime = task.getReliveInterval();
        if (reliveCount >= 1) {
            TaskUtils.logDebug("TaskActiveManager: reliveIntervalTime:" + reliveIntervalTime + ", taskId:" + task.getId());
        }
        // Example: relive interval 3600 and a close 4000 s ago with count 1 raise the count to 2,
        // return the task to ACTIVITY on INDEX_ONE and save it.
        if (intervalTime >= reliveIntervalTime) {
            reliveCount++;
            task.setAlreadyRelivedCount(reliveCount);
            task.setTaskState(TaskState.ACTIVITY);
            task.getTaskContent().setCurrentTaskBranchIndex(BranchIndex.INDEX_ONE);
            TaskDataManager.getInstance().updateTask(task);
            result = true;
            TaskUtils.logDebug("TaskActiveManagerrelive task, taskId:" + task.getId());
        } else if (intervalTime < 0) {
            task.setCloseTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().updateTask(task);
        }
        return result;
    }

    private boolean isReliveExhausted(Task task) {
        boolean result = true;
        int reLiveTimes = task.getReliveTimes();
        int reLiveCount = task.getAlreadyRelivedCount();
        // With relive times 3, counts 0 to 2 give false and 3 gives true; a count above the limit,
        // or a limit of 0 or less, skips this block and keeps the default true, so no relive
        // happens.
        if (reLiveTimes > 0 && reLiveCount <= reLiveTimes) {
            TaskUtils.logDebug("TaskActiveManager It's reLive already count:" + reLiveCount + " reLiveCount:" + reLiveTimes + " taskId:" + task.getId());
            result = reLiveCount >= reLiveTimes;
        }
        return result;
    }
}
