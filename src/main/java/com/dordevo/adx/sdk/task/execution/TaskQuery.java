package com.dordevo.adx.sdk.task.execution;

import android.text.TextUtils;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.manager.TaskPreloader;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers which task to show where, from the preloaded show map.
 */
public class TaskQuery {

    private static final TaskQuery instance = new TaskQuery();

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set after a task changed; the next query preloads again.
     */
    private boolean forceRefresh;

    private TaskQuery() {
    }

    public static TaskQuery getInstance() {
        return instance;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * The tasks of the list (isList) or one task for the position locationType, of the task type
     * taskTypeName ("allTask" for any). Any type takes the preloaded pick; one type picks again
     * among today's tasks of that type.
     */
    public Object queryTask(boolean isList, String taskTypeName, String locationType) {
        TaskDataManager dataManager = TaskDataManager.getInstance();
        if (forceRefresh || dataManager.getShowTaskValue("list") == null) {
            forceRefresh = false;
            TaskPreloader.getInstance().preload();
        }
        String key = isList ? "list" : locationType;
        if (TextUtils.isEmpty(taskTypeName) || "allTask".equals(taskTypeName)) {
            return dataManager.getShowTaskValue(key);
        }
        List<Task> typed = new ArrayList<>();
        List<Task> today = dataManager.getTodayTaskList();
        if (today != null) {
            for (Task task : today) {
                if (TaskUtils.matchesActuatorType(task.getTaskContent(), taskTypeName)) {
                    typed.add(task);
                }
            }
        }
        return TaskPreloader.getInstance().pickTask(typed, isList, key, key);
    }

    /**
     * Whether a task of the type may show at the position now (TaskShowManager).
     */
    public boolean existsTask(boolean isList, String taskTypeName, String locationType) {
        return TaskShowManager.getInstance().tryShowTask(taskTypeName, locationType, isList);
    }
}
