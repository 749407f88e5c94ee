/*
 * Acts as the single entry point for task features: it stores the task page header, records reward
 * rules for tasks, completes a task when its app is installed, answers whether a placement can
 * show a task and reports interstitial closes. Its data is kept through TaskDataManager. hasTask
 * checks cached query results first and falls back to TaskQuery.existsTask. Reward rules are
 * merged into the stored task's branch list, and the whole rewards list is saved again.
 */
package com.dordevo.adx.sdk.task.manager;

import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.data.TaskServerManager;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.util.BranchIndex;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task Manager
 */

public class TaskManager {
    private TaskManager() {
    }

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Save the head data for display.
     * @param headTitle headTitle
     * @param backgroundColor backgroundColor
     * @param backgroundImg backgroundImg
     */
    public void showTaskPage(String headTitle, String backgroundColor, String backgroundImg) {
        try {
            Map<String, String> headMap = new HashMap<>();
            String country = SdkConfig.countryName;
            // When a country name is set and an image is given, "_" plus the country is inserted
            // through TaskUtils.insertAt at the index of the image's first underscore.
            if (!TextUtils.isEmpty(country)){
                if (!TextUtils.isEmpty(backgroundImg)){
                    int index = backgroundImg.indexOf("_");
                    backgroundImg = TaskUtils.insertAt(backgroundImg,"_"+country,index);
                }
            }

            // The key spellings "backgroudimg" and "backgroudColor" are what gets saved, so
            // readers of the header map must use the same keys; the image entry is stored even
            // when null or empty.
            headMap.put("backgroudimg", backgroundImg);
            if (!TextUtils.isEmpty(backgroundImg)) {
                // Only non-empty image names are preloaded, and the name used already includes any
                // country insertion.
                TaskServerManager.getInstance().preloadImage(backgroundImg);
            }
            // An empty title falls back to the localized earn-reward text and an empty color to
            // "#DC2625", so both keys are always present.
            if (!TextUtils.isEmpty(headTitle)) {
                headMap.put("headTitle", headTitle);
            } else {
                headMap.put("headTitle", TaskTextLocalizer.getInstance().getEarnRewardText());
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                headMap.put("backgroudColor", backgroundColor);
            } else {
                headMap.put("backgroudColor", "#DC2625");
            }
            TaskDataManager.getInstance().saveTaskListHead(headMap);
        } catch (Exception e) {
            // Any exception is printed and swallowed; the caller gets no signal that the header
            // was not saved.
            e.printStackTrace();
        }
    }

    /**
     * Supplement gift interface
     * @param taskId id of the reward task
     * @param rewardsName reward name
     * @param rewardsIcon reward icon
     * @param rewardsCount give rewards count
     * @param rewardsRate reward rate
     */
    public void addReward(String taskId, String rewardsName, String rewardsIcon, int rewardsCount, float rewardsRate) {
        if (!TextUtils.isEmpty(taskId)) {
            Task task = new Task();
            List<TaskRule> rules = new ArrayList<>();
            TaskRule rule = new TaskRule();
            List<Task> taskList = TaskDataManager.getInstance().getSpecifyRewardsTasks();
            Map<String, Task> taskMap = TaskUtils.toTaskMap(taskList);
            // A stored task with this id contributes its existing branch list, and the new rule
            // takes the next free index; for example, rules on INDEX_ONE and INDEX_TWO give this
            // rule INDEX_THREE.
            if (taskMap != null && taskMap.containsKey(taskId)) {
                rules = resolveBranches(taskMap, taskId, rule);
            }
            task.setId(taskId);
            // An id not yet stored starts a new list whose only rule is on INDEX_ONE.
            if (taskMap == null || !taskMap.containsKey(taskId)) {
                rule.setBranchIndex(BranchIndex.INDEX_ONE);
            }
            fillReward(task, rules, rule, rewardsName, rewardsIcon, rewardsCount, rewardsRate);
            // The new Task holds only the id and its branch list, and it takes the place of the
            // stored entry with the same id.
            updateTaskList(taskList, task, taskId);
        }
    }

    private void updateTaskList(List<Task> taskList, Task task, String taskId) {
        if (taskList != null && taskList.size() > 0) {
            for (Task taskBean : taskList) {
                if (taskId.equals(taskBean.getId())) {
                    // Only the first task with this id is removed, and the break is needed:
                    // continuing a for-each loop over an ArrayList after a remove throws
                    // ConcurrentModificationException.
                    taskList.remove(taskBean);
                    break;
                }
            }
        } else {
            // A null or empty list is replaced by a fresh one, so the save below always gets a
            // list ending with the new task.
            taskList = new ArrayList<>();
        }
        taskList.add(task);
        TaskDataManager.getInstance().saveSpecifyRewardsTasks(taskList);
    }

    private void fillReward(Task task, List<TaskRule> rules, TaskRule rule, String rewardsName, String rewardsIcon, int rewardsCount, float rewardsRate) {
        rule.setRewardsName(rewardsName);
        rule.setRewardsRate(rewardsRate);
        rule.setRewardsCount(rewardsCount);
        rule.setRewardsIcon(rewardsIcon);
        // When a stored task was found, rules is that task's own list, so the rule is appended to
        // the same list object.
        rules.add(rule);
        TaskContent taskContent = new TaskContent();
        taskContent.setTaskBranch(rules);
        task.setTaskContentBean(taskContent);
    }

    /**
     * Returns the stored task's branch list, which the caller appends to, or null when the task
     * has no content or no rules. The new rule gets INDEX_TWO when no rule has it yet, else
     * INDEX_THREE when no rule has that. Otherwise its index is not set here.
     */
    private List<TaskRule> resolveBranches(Map<String, Task> taskMap, String taskId, TaskRule rule) {
        Task storedTask = taskMap.get(taskId);
        TaskContent taskContent = storedTask.getTaskContent();
        if (taskContent != null) {
            List<TaskRule> rules = taskContent.getTaskBranch();
            if (rules != null && rules.size() > 0) {
                List<BranchIndex> indexSet = new ArrayList<>();
                for (TaskRule taskRule : rules) {
                    // Collects every branch index already in use, so the first free one of
                    // INDEX_TWO and INDEX_THREE can be picked.
                    indexSet.add(taskRule.getBranchIndex());
                }
                if (!indexSet.contains(BranchIndex.INDEX_TWO)) {
                    rule.setBranchIndex(BranchIndex.INDEX_TWO);
                } else if (!indexSet.contains(BranchIndex.INDEX_THREE)) {
                    rule.setBranchIndex(BranchIndex.INDEX_THREE);
                }
                return rules;
            }
        }
        return null;
    }

    /**
     * Handles a finished install of a task's app; completes the task and dispatches
     * its rewards when the task's package is this app's package.
     *
     * @param id        taskId
     * @param isSuccess
     *                  isSuccess
     */
    public void handleInstalledTask(String id, boolean isSuccess) {
        try {
            // Only a successful install with a non-empty id is handled, and the task must be found
            // in today's list and pass TaskUtils.isValidTask.
            if (!TextUtils.isEmpty(id) && isSuccess) {
                List<Task> list = TaskDataManager.getInstance().getTodayTaskList();
                Task task = TaskDataManager.getInstance().findTaskById(list, id);
                if (TaskUtils.isValidTask(task)) {
                    String pkgName = TaskUtils.getTaskPackageName(task);
                    if (!TextUtils.isEmpty(pkgName)) {
                        // Completion and reward dispatch happen only when the task's package name
                        // equals this app's own package; other packages are ignored.
                        if (pkgName.equals(AppContext.context.getPackageName())) {
                            TaskDisplayManager.getInstance().completeTask(task);
                            // Rewards are dispatched to GdprManager.activity with false as the
                            // second argument, after completeTask has run.
                            TaskDisplayManager.getInstance().dispatchRewards(GdprManager.activity, false);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught; other runtime exceptions reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Get the flag bit does the corresponding placement identification can perform tasks.
     *
     * @param taskType     placetype
     * @param isList       isList
     * @param locationType locationType
     * @return has task
     */
    public boolean hasTask(int taskType, boolean isList, String locationType) {
        boolean result = false;
        try {
            String taskName = TaskCodeMapper.getInstance().getTaskTypeName(taskType);
            TaskUtils.logTaskQuery(locationType, taskName);
            TaskUtils.logDebug("hasData,locationType:" + locationType + " taskType:" + taskName);
            // The cached path needs the task switch on, a usable cached task for this placement
            // and TaskValidator's delay passed, checked in that order; if any fails,
            // TaskQuery.existsTask decides.
            if (!TaskUtils.isTaskSwitchOff() && hasPreloadTask(locationType, isList, taskName)
                    && TaskValidator.getInstance().isDelayPassed()) {
                TaskUtils.logDebug("has preload task!");
                result = true;
            } else {
                result = TaskQuery.getInstance().existsTask(isList, taskName, locationType);
                Logger2.info("Task_PeiQiPig has task:" + result);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException anywhere above, including inside existsTask, yields false.
            result = false;
        }
        return result;
    }

    /**
     * 当存在未展示完的任务列表时，直接返回true
     *
     * @param locationType locationType
     * @param isList isList
     * @param taskType     taskType
     * @return  has data
     */
    private boolean hasPreloadTask(String locationType, boolean isList, String taskType) {
        boolean result = false;
        try {
            // List queries are read as a list of tasks; all others as a single Task.
            if (isList) {
                result = hasCachedTaskList(locationType, isList, taskType);
            } else {
                result = hasCachedTask(locationType, isList, taskType);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean hasCachedTaskList(String locationType, boolean isList, String taskType) {
        try {
            Object obj = TaskQuery.getInstance().queryTask(isList, taskType, locationType);
            if (obj != null) {
                // The cast is unchecked; a non-list result throws ClassCastException, which the
                // catch below turns into false.
                List<Task> list = (List<Task>) obj;
                if (list.size() > 0) {
                    for (Task task : list) {
                        // Returns true at the first task that TaskUtils.isTaskUnavailable does not
                        // reject; an empty list, or one where every task is unavailable, gives
                        // false.
                        if (!TaskUtils.isTaskUnavailable(task)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasCachedTask(String locationType, boolean isList, String taskType) {
        try {
            Object obj = TaskQuery.getInstance().queryTask(isList, taskType, locationType);
            if (obj != null) {
                // Only a Task instance counts; a list or any other object returned here gives
                // false.
                if (obj instanceof Task) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插屏关闭后回传平台记录
     *
     * @param locationType placement identify PlacementId
     */
    public void onIntersPopClose(String locationType) {
        TaskUtils.logDebug("statisticsIntersPopClose:" + locationType);
        // Statistics must be enabled and the placement must be "sdk_inter" or
        // TaskConstants.interPopCloseAlt; the emptiness check comes first, so equals is never
        // called on a null locationType.
        if (!TaskConstants.statisticsDisabled
                && !TextUtils.isEmpty(locationType)
                && ("sdk_inter".equals(locationType)
                || locationType.equals(TaskConstants.interPopCloseAlt))) {
            // The close is reported for the task held by the actuator loaded for this placement;
            // with no actuator or no task, nothing is sent.
            TaskActuator actuator = TaskActuatorImpl.getInstance().loadActuator(locationType);
            if (actuator != null) {
                Task task = actuator.getTask();
                if (task != null) {
                    TaskEventReporter.getInstance().reportClose(task, locationType);
                }
            }
        }
    }
}
