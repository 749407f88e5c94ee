/*
 * Chooses which of today's tasks to show in the task list and in each SDK ad position. preload
 * refreshes the daily tasks, builds a map of candidates from today's list and stores it through
 * TaskDataManager, so later readers take positions from that saved map. Both paths first drop
 * blocked tasks with TaskUtils.filterBlockedTasks, then either order a whole list with finished
 * tasks near the end or pick one random task among at most five eligible ones. pickTask gives the
 * same selection on demand for any list, switch key and position name.
 */
package com.dordevo.adx.sdk.task.manager;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;
import com.dordevo.adx.sdk.task.bean.TaskContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 任务预加载
 */
public class TaskPreloader {
    private static final TaskPreloader instance = new TaskPreloader();

    private TaskPreloader(){}

    public static TaskPreloader getInstance() {
        return instance;
    }

    /**
     * 加载任务
     * preload
     */
    public void preload() {
        try {
            // The daily update must come before getTodayTaskList so the map is built from the
            // refreshed list; any exception skips the save entirely.
            TaskDataManager dataManager = TaskDataManager.getInstance();
            //更新每日任务
            dataManager.updateDailyTasks();
            //筛选任务
            Map<String, Object> map = buildPreloadMap(dataManager.getTodayTaskList());//任务列表
            //保存展示任务
            dataManager.saveShowTaskMap(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存task列表map
     * buildPreloadMap
     *
     * @return 返回筛选好的任务列表
     */
    private Map<String, Object> buildPreloadMap(List<Task> list){
        TaskUtils.log("start preload task!");
        // Keys are "list", "sdk_banner", "sdk_inter", "sdk_native" and
        // TaskConstants.EXTRA_POSITION; any value may be null when the filtered list is empty or
        // no task fits that position.
        Map<String, Object> map = new HashMap<>();
        //过滤屏蔽
        List<Task> totalList = TaskUtils.filterBlockedTasks(list);
        //list
        List<Task> listTask = filterAvailableTasks(totalList, TaskConstants.TYPE_LIST);
        map.put("list",listTask);
        //sdk_banner
        Task bannerTask = pickRandomTask(totalList, TaskConstants.TYPE_BANNER, "sdk_banner");
        map.put("sdk_banner",bannerTask);
        //inter
        Task interTask = pickRandomTask(totalList, TaskConstants.TYPE_INTER, "sdk_inter");
        map.put("sdk_inter",interTask);
        //native
        Task nativeTask = pickRandomTask(totalList, TaskConstants.TYPE_NATIVE, "sdk_native");
        map.put("sdk_native",nativeTask);
        Task popTask = pickRandomTask(totalList, TaskConstants.TYPE_EXTRA, TaskConstants.EXTRA_POSITION);
        map.put(TaskConstants.EXTRA_POSITION,popTask);
        return map;
    }

    /**
     * 取出对应task
     * pickTask
     *
     * @param taskList 原始任务列表
     * @param isList   是否是列表
     * @param key      开关类型key值
     * @param name     推广位置名
     * @return 对应的task
     */
    public Object pickTask(List<Task> taskList, boolean isList, String key, String name) {
        // The return type depends on isList, either a List<Task> from filterAvailableTasks or a
        // single Task, so callers must cast accordingly; it is null on empty input or on
        // exception.
        Object result = null;
        try {
            //过滤屏蔽
            List<Task> totalList = TaskUtils.filterBlockedTasks(taskList);
            if (isList) {//是否list
                //基础筛选符合的列表
                result = filterAvailableTasks(totalList, key);
            } else {//随机取出一个
                result = pickRandomTask(totalList, key, name);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从task列表中筛选出未完成的任务，并把已完成和已关闭的任务插入列表末尾附近
     * 获取基础筛选的任务列表
     * filterAvailableTasks
     *
     * @param taskList 完成过滤屏蔽的总列表
     * @return 基础筛选的任务
     */
    private List<Task> filterAvailableTasks(List<Task> taskList,String type) {
        List<Task> availableTasks = null;
        // Null or empty input returns null, not an empty list.
        if (taskList != null && taskList.size() > 0) {
            availableTasks = new ArrayList<>();
            List<Task> finishTasks = new ArrayList<>();
            for (Task t : taskList) {
                TaskState state = t.getTaskState();
                if (TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state)) {
                    //关闭或者已完成的任务
                    finishTasks.add(t);
                } else {
                    //位置包含none则跳过
                    List<String> typeList = t.getLocationTypeList();
                    // Only unfinished tasks are checked for the "none" location and the switch;
                    // finished tasks are kept regardless.
                    if (typeList != null && typeList.size() > 0 && typeList.contains("none")) continue;
                    //不能被开关筛选为未展示
                    if(!TaskUtils.isSwitchOn(t.getTaskContent(), type)) continue;
                    availableTasks.add(t);
                }
            }
            if (finishTasks.size() > 0) {
                int index = availableTasks.size();
                // Finished tasks go just before the last available task, not after it, e.g.
                // available [A, B, C] and finished [X, Y] give [A, B, X, Y, C]; with no available
                // tasks the result is [X, Y].
                index = availableTasks.size() > 0 ? availableTasks.size() - 1 : index;
                availableTasks.addAll(index, finishTasks);//插入已完成的任务
            }
        }
        return availableTasks;
    }

    /**
     * 获取一个随机的广告信息
     * pickRandomTask
     *
     * @param taskList 过滤屏蔽的总列表
     * @param key      开关类型key值
     * @param name     推广位置名
     * @return 随机任务
     */
    private Task pickRandomTask(List<Task> taskList, String key, String name) {
        Task retTask = null;
        if (taskList != null && taskList.size() > 0) {
            List<Task> availableTasks = new ArrayList<>();//未做
            for (Task t : taskList) {
                // Candidates are taken in list order and the scan stops at five, so later tasks
                // are never chosen once five earlier ones qualify.
                if (availableTasks.size() >= 5) {
                    break;
                }
                TaskState state = t.getTaskState();
                if (TaskState.COMPLETED.equals(state) || TaskState.CLOSE.equals(state)) {
                    //跳过已完成和已关闭的任务
                    continue;
                }
                //关联的推广位
                TaskContent taskContent = t.getTaskContent();
                //推广位置列表
                List<String> typeList = t.getLocationTypeList();
                if (typeList != null && typeList.size() > 0) {
                } else {
                    if (TaskUtils.isSwitchOn(taskContent, key)) {
                        availableTasks.add(t);
                    }
                    continue;
                }
                //位置包含none则跳过
                if (typeList.contains("none")) {
                    continue;
                }
                // A lone "list" location keeps the task out of every ad position; a lone "all"
                // adds it when the switch is on, and otherwise falls through to the name check.
                if (typeList.size() == 1) {
                    if (typeList.contains("list")) {
                        continue;
                    } else if (typeList.contains("all")) {
                        if (TaskUtils.isSwitchOn(taskContent, key)) {
                            availableTasks.add(t);
                            continue;
                        }
                    }
                }
                //位置配置匹配 与 展示数量
                if (typeList.contains(name)) {
                    if (TaskUtils.isSwitchOn(taskContent, key)) {
                        availableTasks.add(t);
                    }
                }
            }
            //随机获取
            try {
                if (availableTasks.size() > 0) {
                    Random random = new Random();
                    // nextInt picks uniformly among the collected candidates, of which there are
                    // at most five.
                    int index = random.nextInt(availableTasks.size());
                    if (index >= availableTasks.size()) {//容错
                        return availableTasks.get(availableTasks.size() - 1);
                    }
                    if (availableTasks.size() > 0) {
                        retTask = availableTasks.get(index);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return retTask;
    }
}
