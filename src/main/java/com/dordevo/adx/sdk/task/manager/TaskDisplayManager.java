/*
 * Shows SDK tasks as a task-list screen, banner and native views, and pop-up dialogs, then records
 * their completion, pays out rewards and dismisses dialogs. Each display path asks TaskQuery for a
 * Task, builds a renderer with TaskRendererFactory, binds the task to it with an enter type and a
 * location type, and hands both to a view class that calls showTask. The singleton holds one
 * Dialog in popWindow, which showPopWindow sets and dismissDialog clears. Shared state lives in
 * TaskConstants fields that other classes also read. completeTask stores a finished task through
 * TaskDataManager, and dispatchRewards later reads the completed tasks and reward amounts from
 * there, pays listeners, closes the tasks and clears both stores.
 */
package com.dordevo.adx.sdk.task.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.actuator.TaskRendererFactory;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;
import com.dordevo.adx.sdk.task.view.TaskBanner;
import com.dordevo.adx.sdk.task.view.TaskInterstitial;
import com.dordevo.adx.sdk.task.view.TaskNative;
import com.dordevo.adx.sdk.task.view.TaskPopWindow;
import com.dordevo.adx.sdk.task.view.TaskShowMsg;
import com.dordevo.adx.sdk.task.view.WebActivity;

import java.util.List;
import java.util.Map;

/**
 * Task display, dismiss, completion, and reward dispatch.
 */
public class TaskDisplayManager {
    /**
     * Eager singleton created when the class loads; the private constructor stops other instances,
     * so popWindow is effectively global.
     */
    private static final TaskDisplayManager instance = new TaskDisplayManager();
    /**
     * The one dialog this class can dismiss: the last pop window or interstitial shown.
     */
    Dialog popWindow;

    private TaskDisplayManager() {
    }

    public static TaskDisplayManager getInstance() {
        return instance;
    }

    /**
     * Resets markTaskListExecute, sets taskListOpened, and stores the request and enter types in
     * shared TaskConstants fields before WebActivity starts with the boolean extra taskListKey set
     * to true. Only ActivityNotFoundException is caught, so other failures reach the caller.
     */
    public void showTaskList(Activity act, String reqType, String enterType) {
        try {
            //Clear previous results
            Logger2.debug("TaskManager reset markTaskListExecute");
            TaskConstants.markTaskListExecute = false;
            TaskConstants.taskListOpened = true;
            Logger2.debug("Task_PeiQiPig showTaskList:" + reqType + " taskEnterType:" + enterType);
            TaskConstants.taskListReqType = reqType;
            TaskConstants.taskListEnterType = enterType;
            // Sets the query's force-refresh flag; completeTask sets the same flag after a task
            // finishes.
            TaskQuery.getInstance().setForceRefresh(true);
            Intent intent = new Intent(act, WebActivity.class);
            intent.putExtra("taskListKey", true);
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no task is found, the factory gives no renderer, or the activity is null.
     * The query runs before the activity is checked, so it still happens with a null activity.
     * bannerType is passed through unchanged to TaskBanner.
     */
    public View createBannerView(Activity activity, int bannerType, TaskViewListener taskViewListener) {
        TaskActuator taskActuator = null;
        Task task = (Task) TaskQuery.getInstance().queryTask(false, TaskConstants.bannerRequestLoc, "sdk_banner");
        if (task != null) {
            taskActuator = TaskRendererFactory.create(task);
        }
        if (activity != null && taskActuator != null && task != null) {
            taskActuator.setTask(task);
            //Banner
            task.setEnterType("sdk_banner");
            task.setShowLocationType("sdk_banner");
            TaskBanner taskBannerView = new TaskBanner(activity, task, taskActuator, bannerType, taskViewListener);
            taskBannerView.showTask();
            return taskBannerView;
        }
        return null;
    }

    /**
     * Returns null for a null activity, when no task or renderer is found, or when a
     * NullPointerException is caught.
     */
    public View createNativeView(Activity activity, TaskViewListener taskViewListener) {
        View viewNative = null;
        if (activity != null) {
            try {
                Task taskNative = (Task) TaskQuery.getInstance().queryTask(false, TaskConstants.nativeRequestLoc, "sdk_native");
                if (taskNative != null) {
                    //Check if the image is loaded
                    TaskValidator.getInstance().checkNativeImage(taskNative);
                    TaskActuator taskActuator = TaskRendererFactory.create(taskNative);
                    if (taskActuator != null) {
                        taskNative.setEnterType("sdk_native");
                        taskActuator.setTask(taskNative);
                        //Native ad view
                        taskNative.setShowLocationType("sdk_native");
                        TaskNative taskNativeView = new TaskNative(activity, taskNative, taskActuator, taskViewListener);
                        taskNativeView.showTask();
                        viewNative = taskNativeView;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return viewNative;
    }

    /**
     * The request location and location type are saved first; dismissIfMatched later compares task
     * location types against popLocationType. A given task is marked as a banner pop window and
     * has its interstitial page cleared, so scheduleHomeDismiss never delays dismissing it.
     * Otherwise a task is queried, and a NullPointerException from a missing task is caught and
     * logged.
     */
    public void showPopWindow(Activity activityContext, String requestLoc, String enterType, String locationType, Task givenTask) {
        try {
            TaskConstants.popRequestLoc = requestLoc;
            TaskConstants.popLocationType = locationType;
            Task task = givenTask;
            if (task == null)
                task = (Task) TaskQuery.getInstance().queryTask(false, requestLoc, locationType);
            else {
                task.setBannerPopWindow(true);
                task.setInterstitialPage(null);
            }
            TaskActuator taskActuator = TaskRendererFactory.create(task);
            if (taskActuator != null) {
                //popup window
                taskActuator.setTask(task);
                task.setEnterType(enterType);
                task.setShowLocationType(locationType);
                TaskPopWindow taskPopWindow = new TaskPopWindow(activityContext, R.style.dordevo_task_full_dialog, task, taskActuator);
                // While the flag is set, later calls build a dialog but neither store nor show it.
                if (!TaskConstants.popWindowShowing) {
                    // Nothing in this class clears popWindowShowing; dismissDialog only clears
                    // popWindow.
                    TaskConstants.popWindowShowing = true;
                    popWindow = taskPopWindow;
                    taskPopWindow.showTask();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void postInterstitial(Activity activity, String requestLoc, TaskViewListener taskViewListener) {
        try {
            // Building the interstitial runs later as a Runnable on GdprManager.handler's looper,
            // not inside this call; only exceptions from posting are caught here.
            GdprManager.handler.post(new InterstitialShowRunnable(this, activity, requestLoc, taskViewListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. reportTaskStatistics runs before setStatisticRunning(true), so the
     * rewards report is skipped when the same task object completes again. The task is then saved
     * to the completed list that dispatchRewards drains, updated in storage, and bound by location
     * type through TaskActuatorImpl.
     */
    public void completeTask(Task completeTask) {
        if (completeTask != null) {
            //Used to display the amount of reward bubbles when you get points
            TaskShowMsg.showRewardsTask = completeTask;
            completeTask.setTaskState(TaskState.COMPLETED);
            //Clear the running task
            TaskDataManager.getInstance().saveExecuteTask(null);
            reportTaskStatistics(completeTask);
            completeTask.setStatisticRunning(true);
            completeTask.setCloseTaskTime(System.currentTimeMillis());
            //Completed task
            TaskDataManager.getInstance().saveCompleteTask(completeTask);
            TaskDataManager.getInstance().updateTask(completeTask);
            TaskQuery.getInstance().setForceRefresh(true);
            String completeLocationType = completeTask.getShowLocationType();
            TaskUtils.log(" complete task, taskId:" + completeTask.getId() + " locationType:" + completeLocationType);
            TaskActuatorImpl.getInstance().bindTask(completeTask, completeLocationType);
        }
    }

    /**
     * Rewards are reported only when statistics are needed, the API level is above
     * Build.VERSION_CODES.M (24 or higher), statistics are not already running for the task, and
     * TaskUtils reports them ready. Completion is reported in every case.
     */
    private void reportTaskStatistics(Task completeTask) {
        if (TaskUtils.needsStatistics(completeTask)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && !completeTask.isStatisticRunning()
                && TaskUtils.isStatisticsReady(completeTask)) { // Statistics
            TaskUtils.log("statistics running");
            TaskEventReporter.getInstance().reportRewards(completeTask);
        }
        TaskEventReporter.getInstance().reportComplete(completeTask);
    }

    // Issue rewards from closed tasks
    public synchronized void dispatchRewards(Activity activity, boolean isClose) {
        // Synchronized on the singleton, so two dispatches cannot interleave. rewardsListener
        // takes precedence: when it is set, taskActiveListener is not called at all. Example: map
        // {"coin":5, "gem":0} gives only rewardsListener.onReward(activity, "coin", 5).
        // taskActiveListener receives amounts without their keys.
        Map<String, Integer> map = TaskDataManager.getInstance().getCompleteRewardsMsg();
        if (map != null && map.size() > 0) {
            boolean rewarded = false;
            if (TaskAgent.rewardsListener != null) {
                for (String key : map.keySet()) {
                    int reward = map.get(key);
                    if (reward > 0) {
                        Logger2.debug("Task_PeiQiPig rewards user:" + reward + " " + key);
                        TaskAgent.rewardsListener.onReward(activity, key, reward);
                    }
                }
                // Set whenever rewardsListener exists, even if every amount was zero, which still
                // suppresses taskActiveListener.
                rewarded = true;
            }
            if (TaskAgent.taskActiveListener != null && !rewarded) {
                for (String key : map.keySet()) {
                    int reward = map.get(key);
                    if (reward > 0) {
                        Logger2.debug("Task_PeiQiPig rewards user:" + reward + " " + key);
                        TaskAgent.taskActiveListener.onReward(activity, reward);
                    }
                }
            }
        }
        // Every stored completed task is marked CLOSE, saved again and reported with its own enter
        // type.
        List<Task> tasks = TaskDataManager.getInstance().getCompleteTaskList();
        if (tasks != null && tasks.size() > 0) {
            for (Task task : tasks) {
                task.setTaskState(TaskState.CLOSE);
                TaskDataManager.getInstance().updateTask(task);
                TaskEventReporter.getInstance().reportClose(task, task.getEnterType());
            }
        }
        // Both stores are cleared even when no listener is registered, so those reward amounts are
        // not delivered later.
        TaskDataManager.getInstance().clearCompleteTaskList();
        TaskDataManager.getInstance().clearCompleteRewardsMsg();
    }

    // Dismiss dialog
    public void dismissIfMatched(Task task, boolean isListOpen) {
        // Dismisses only when a dialog is stored, the list is not open, and the task's show
        // location type is non-empty and equals popLocationType or "sdk_inter". Example: with
        // popLocationType "x", a task shown at "x" dismisses at once. scheduleHomeDismiss runs
        // only when popWindow is non-null, through short-circuit evaluation; for "home" tasks it
        // posts a delayed runnable and blocks the immediate dismissal. A null task or null
        // popLocationType ends in a NullPointerException that is caught and logged.
        try {
            if (popWindow != null && !scheduleHomeDismiss(task) && !isListOpen) {
                String showLocationType = task.getShowLocationType();
                if (!TextUtils.isEmpty(showLocationType) && (TaskConstants.popLocationType.equals(showLocationType)
                        || "sdk_inter".equals(showLocationType))) // Interstitial
                    dismissDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for the "home" interstitial page, after posting HomeDismissRunnable with
     * an 8000 ms delay. A null task throws inside the try and yields false.
     */
    private boolean scheduleHomeDismiss(Task task) {
        try {
            if ("home".equals(task.getInterstitialPage())) {
                // Dismiss after 8 seconds instead of now
                GdprManager.handler.postDelayed(new HomeDismissRunnable(this), 8000L);
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the dialog if it is showing, recycles it according to its subtype, then drops the
     * reference so repeated calls do nothing.
     */
    public void dismissDialog() {
        if (popWindow != null) {
            if (popWindow.isShowing())
                popWindow.dismiss();
            if (popWindow instanceof TaskPopWindow) {
                ((TaskPopWindow) popWindow).recycle();
            }
            if (popWindow instanceof TaskInterstitial) {
                ((TaskInterstitial) popWindow).recycle();
            }
            popWindow = null;
        }
    }
}
