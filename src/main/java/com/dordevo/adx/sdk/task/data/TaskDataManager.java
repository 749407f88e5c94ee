/*
 * Persists and reads task state in the shared KeyValueStore under fixed string keys: the cached
 * total task list, today's list, completed tasks with per-reward totals, persona, config, the
 * displayed-task map, the executing task and actuators by type. updateDailyTasks ties these
 * together. It may first merge today's list into the total cache, then filters the cache through
 * TaskChecker, and finally lets the manager-package TaskDataManager pick today's tasks within the
 * configured daily cap. All state lives in the store, so this singleton keeps no data fields.
 * Getters return null when a key is empty or reading fails, and most writers catch only
 * NullPointerException.
 */
package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.plugin.AppContext.KeyValueStore;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.execution.TaskChecker;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data Manager.
 */
public class TaskDataManager {

    private final String TAG = "TaskDataImpl";

    private TaskDataManager() {
    }

    /**
     * Created eagerly at class load, so getInstance needs no locking and every caller shares this
     * one instance.
     */
    private static final TaskDataManager instance = new TaskDataManager();

    public static TaskDataManager getInstance() {
        return instance;
    }

    /**
     * Save total task list of all.
     * @param totalList task
     */
    public void saveTotalTaskList(List<Task> totalList) {
        try {
            if (totalList != null) {
                TaskUtils.log("save total taskList:" + totalList.size());
            }
            // A null list is still written, which replaces the cached total with null; the size is
            // logged only for a non-null list.
            KeyValueStore.putObject("totalCacheTaskKey", totalList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache task list.
     * @param newList task
     * @param isTotal isTotal
     */
    public void refreshTaskList(List<Task> newList, boolean isTotal) {
        try {
            // Both stored lists are read before merging because mergeTasks needs the old total and
            // today's tasks alongside the new ones.
            List<Task> todayList = getTodayTaskList();
            List<Task> totalCache = getTotalCacheTaskList();
            // Merging is delegated to the TaskDataManager in the manager package, hence the fully
            // qualified name; its result overwrites the whole total cache.
            List<Task> list = com.dordevo.adx.sdk.task.manager.TaskDataManager.getInstance().mergeTasks(newList, totalCache, todayList, isTotal);
            saveTotalTaskList(list);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets total task list of all.
     * @return task list
     */
    public List<Task> getTotalCacheTaskList() {
        List<Task> list = null;
        try {
            list = (List<Task>) KeyValueStore.getObject("totalCacheTaskKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Save today task list.
     * @param todayList task
     */
    public void saveTodayTaskList(List<Task> todayList) {
        try {
            KeyValueStore.putObject("todayTaskKey", todayList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: today's list is read before any refresh, the total cache is refreshed next,
     * and only then is it filtered, so today's selection sees the merged data.
     */
    public void updateDailyTasks() {
        List<Task> todayList = getTodayTaskList();
        if (TaskUtils.shouldRefreshTaskList()) {
            // Today's own list is fed back as the new list with isTotal false, so its tasks are
            // merged into the total cache.
            refreshTaskList(todayList, false);
        }
        List<Task> totalList = getTotalCacheTaskList();
        List<Task> availableList = filterAvailableTasks(totalList);
        // The default cap is used only when no config is stored; a stored config with taskMaxDaily
        // 5 caps today's selection at 5.
        int dailyTasks = TaskConstants.DEFAULT_TASK_MAX_DAILY;
        TaskConfig control = getControl();
        if (control != null) {
            dailyTasks = control.getTaskMaxDaily();
        }
        // When no task passes the filter, the stored today list is left untouched rather than
        // cleared.
        if (availableList != null && availableList.size() > 0) {
            availableList = com.dordevo.adx.sdk.task.manager.TaskDataManager.getInstance().loadTodayTasks(availableList, todayList, dailyTasks);
            saveTodayTaskList(availableList);
        }
    }

    /**
     * Update task.
     * @param task model
     */
    public void updateTask(Task task) {
        // A task whose id is not already in today's list is ignored and nothing is saved; a
        // matching one is removed and re-added, so it moves to the end of the list.
        if (task != null) {
            List<Task> todayList = getTodayTaskList();
            Map<String, Task> map = TaskUtils.toTaskMap(todayList);
            if (map != null && map.size() > 0) {
                String id = task.getId();
                if (map.containsKey(id)) {
                    todayList.remove(map.get(id));
                    todayList.add(task);
                    saveTodayTaskList(todayList);
                }
            }
        }
    }

    /**
     * Replace task.
     * @param list task list
     * @param task replacement task
     */
    public List<Task> replaceTask(List<Task> list, Task task) {
        // Mutates and returns the same list; with a non-empty list and a null task, getId throws,
        // the exception is caught and the list comes back unchanged.
        try {
            if (list != null && list.size() > 0) {
                Map<String, Task> map = TaskUtils.toTaskMap(list);
                String id = task.getId();
                if (map.containsKey(id)) {
                    list.remove(map.get(id));
                    list.add(task);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Get today task list.
     * @return task list
     */
    public List<Task> getTodayTaskList() {
        List<Task> list = null;
        try {
            list = (List<Task>) KeyValueStore.getObject("todayTaskKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Get list task available.
     * Keeps the tasks that pass the task check.
     *
     * @return task list
     */
    public List<Task> filterAvailableTasks(List<Task> totalList) {
        // Returns null for a null or empty input, but an empty list when tasks exist and none
        // passes; input order is kept.
        List<Task> availableList = null;

        if (totalList != null && totalList.size() > 0) {
            availableList = new ArrayList<>();
            for (Task task : totalList) {
                TaskState taskState = task.getTaskState();
                boolean available = TaskChecker.getInstance().checkTask(task, taskState);
                if (available) {
                    availableList.add(task);
                }
            }
        }

        return availableList;
    }

    /**
     * Find the task of the identification according to the task id.
     *
     * @param list task list
     * @param id   task id
     * @return task
     */
    public Task findTaskById(List<Task> list, String id) {
        // Null is returned both when the id is absent and when the list yields no map entries.
        Task task = null;

        Map<String, Task> map = TaskUtils.toTaskMap(list);
        if (map != null && map.size() > 0) {
            if (map.containsKey(id)) {
                task = map.get(id);
            }
        }

        return task;
    }

    /**
     * Save the Header data of task list information.
     * @param headers http head
     */
    public void saveTaskListHead(Map<String, String> headers) {
        try {
            KeyValueStore.putObject("taskListHeadKey", headers);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save complete task.
     * @param task model
     */
    public void saveCompleteTask(Task task) {
        try {
            List<Task> list = getCompleteTaskList();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Tasks are appended without any duplicate check, so completing the same task twice
            // stores it twice.
            list.add(task);
            // Reward totals are updated before the list is written; saveRewardsMsg catches all its
            // own exceptions, so the list is saved even if that step fails.
            saveRewardsMsg(task);

            KeyValueStore.putObject("completeTaskKey", list);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a running total per reward name: a stored entry coin=10 plus a task whose rule is
     * named coin with count 5 becomes coin=15, and a new name adds its own entry. A task with no
     * rule leaves the map unwritten.
     */
    private void saveRewardsMsg(Task task) {
        try {
            Map<String, Integer> map = (Map<String, Integer>) KeyValueStore.getObject("completeTaskRewardsMsg");
            if (map == null) {
                map = new HashMap<>();
            }
            TaskRule rule = TaskUtils.getTaskRule(task);
            if (rule != null) {
                String key = rule.getRewardsName();
                int value = TaskUtils.getRewardsCount(task, rule);
                if (map.size() > 0 && map.containsKey(key)) {
                    value += map.get(key);
                    map.put(key, value);
                } else {
                    map.put(key, value);
                }
                KeyValueStore.putObject("completeTaskRewardsMsg", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing has been recorded since the last clear.
     */
    public Map<String, Integer> getCompleteRewardsMsg() {
        Map<String, Integer> rewardsMsg = null;
        try {
            rewardsMsg = (Map<String, Integer>) KeyValueStore.getObject("completeTaskRewardsMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewardsMsg;
    }

    public void clearCompleteRewardsMsg() {
        clearStoreKey("completeTaskRewardsMsg");
    }

    /**
     * Get complete task list.
     *
     * @return CompleteTask list
     */
    public List<Task> getCompleteTaskList() {
        List<Task> completeTaskList = null;
        try {
            completeTaskList = (List<Task>) KeyValueStore.getObject("completeTaskKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeTaskList;
    }

    public void clearCompleteTaskList() {
        clearStoreKey("completeTaskKey");
    }

    /**
     * Clears by writing null under the key, so the matching getters then return null.
     */
    public void clearStoreKey(String key) {
        try {
            KeyValueStore.putObject(key, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void savePersona(PersonaModel persona) {
        try {
            KeyValueStore.putObject("taskPersonaKey", persona);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public PersonaModel getPersona() {
        PersonaModel model = null;
        try {
            model = (PersonaModel) KeyValueStore.getObject("taskPersonaKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Get the configured task type for an ad display type.
     *
     * @param taskType sdk_native, sdk_inter or sdk_banner
     * @return configured task type, 0 when missing or negative
     */
    public int getTaskTypeLimit(String taskType) {
        // Without a stored config the result is 0; with one, an unrecognised type string also
        // gives 0, and a null taskType throws NullPointerException from the String switch.
        int type = 0;
        TaskConfig control = getControl();
        if (control != null) {
            switch (taskType) {
                case "sdk_native":
                    type = control.getNativeTaskType();
                    break;
                case "sdk_inter":
                    type = control.getInterstitialTaskType();
                    break;
                case "sdk_banner":
                    type = control.getBannerTaskType();
                    break;
            }
            // Negative configured values are clamped, so -1 becomes 0 while 3 stays 3.
            type = type >= 0 ? type : 0;
        }
        return type;
    }

    public void saveSpecifyRewardsTasks(List<Task> rewardsTasks) {
        try {
            KeyValueStore.putObject("specifyRewardsTaskKey", rewardsTasks);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public List<Task> getSpecifyRewardsTasks() {
        Object object = null;
        try {
            object = KeyValueStore.getObject("specifyRewardsTaskKey");
            if (object != null) {
                return (List<Task>) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveExecuteTask(Task task) {
        try {
            if (task != null) {
                TaskUtils.log("save execute task:" + task.getId());
            } else {
                // A null argument stores a newly constructed Task instead of null to mark a reset.
                task = new Task();
                TaskUtils.log("reset execute task");
            }
            KeyValueStore.putObject("executeTask", task);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Task getExecuteTask() {
        Object object;
        try {
            object = KeyValueStore.getObject("executeTask");
            // The instanceof check makes a value of another type under this key read as null; only
            // NullPointerException is caught here.
            if (object != null && object instanceof Task) {
                return (Task) object;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveControl(TaskConfig control) {
        try {
            KeyValueStore.putObject("controlKey", control);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public TaskConfig getControl() {
        TaskConfig control = null;
        try {
            control = (TaskConfig) KeyValueStore.getObject("controlKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return control;
    }

    public void saveShowTaskMap(Map<String, Object> map) {
        try {
            KeyValueStore.putObject("showTaskKey", map);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Object getShowTaskValue(String key) {
        try {
            Map<String, Object> map = (Map<String, Object>) KeyValueStore.getObject("showTaskKey");
            if (map != null) {
                return map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the "list" entry is updated: the task replaces the one with the same id, and the whole
     * map is written back. Other keys and a missing map are ignored.
     */
    public void updateShowTask(Task task, String taskListKey) {
        try {
            Object object = KeyValueStore.getObject("showTaskKey");
            if (object != null) {
                Map<String, Object> map = (Map<String, Object>) object;
                if (map.size() > 0 && map.containsKey(taskListKey)) {
                    if ("list".equals(taskListKey)) {
                        // The list is read again from the store through getShowTaskValue, not
                        // taken from the map already in hand.
                        List<Task> value = (List<Task>) getShowTaskValue(taskListKey);
                        value = replaceTask(value, task);
                        map.put(taskListKey, value);
                        saveShowTaskMap(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write of the whole actuator map, so a later save for the same type replaces the
     * earlier actuator.
     */
    public void saveActuator(String type, TaskActuator value) {
        try {
            Map<String, Object> map = (Map<String, Object>) KeyValueStore.getObject("actuatorKey");
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(type, value);
            KeyValueStore.putObject("actuatorKey", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no map is stored, the map is empty, the type is absent, or the stored value is not
     * a TaskActuator, since the cast failure is caught.
     */
    public TaskActuator getActuator(String type) {
        try {
            Object object = KeyValueStore.getObject("actuatorKey");
            if (object != null) {
                Map<String, Object> map = (Map<String, Object>) object;
                if (map.size() > 0) {
                    return (TaskActuator) map.get(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
