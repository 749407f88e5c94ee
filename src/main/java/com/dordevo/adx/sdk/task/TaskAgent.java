/*
 * Static entry points the SDK uses for task offers. They load the served tasks, follow up on a
 * task when the host resumes, and answer or show the list, dialog, interstitial, banner and native
 * task views. Each call delegates to singleton managers such as TaskDataManager, TaskManager,
 * TaskDisplayManager, TaskQuery and TaskValidator. loadTasks sets the template root and CDN host
 * and fills the catalogue the other calls read, so it comes first. Slot checks turn a slot name
 * into a type code with slotType and into a type name with typeName.
 */
package com.dordevo.adx.sdk.task;

import android.app.Activity;
import android.view.View;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.RewardListener;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.RemoteTaskParser;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskServerManager;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.manager.TaskCodeMapper;
import com.dordevo.adx.sdk.task.manager.TaskDisplayManager;
import com.dordevo.adx.sdk.task.manager.TaskManager;
import com.dordevo.adx.sdk.task.manager.TaskValidator;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.io.File;
import java.util.List;

/**
 * The task offers as the rest of the SDK sees them.
 */
public class TaskAgent {

    /**
     * Takes each reward by name; when set, it replaces taskActiveListener.
     */
    public interface RewardsListener {
        void onReward(Activity activity, String name, int amount);
    }

    public static RewardsListener rewardsListener;

    /**
     * The host's reward listener (SelfAgent.setTaskActivedListener).
     */
    public static RewardListener taskActiveListener;

    /**
     * Takes the valid tasks of the cached config's "task" part ("last_app_data") into the
     * catalogue, fetches the page template it names and has today's tasks picked again. To be
     * called whenever the config arrives.
     */
    public static void loadTasks() {
        // Rebuilt on every call under the app's private files directory.
        TaskConstants.localTemplateRoot = new File(AppContext.context.getFilesDir(), "dordevo_task").getPath();
        // A host that is already set is kept; otherwise one is built from the image domain.
        if (TaskConstants.cdnHost == null) {
            TaskConstants.cdnHost = "img." + SdkConfig.imgDomain;
        }
        List<Task> tasks = new RemoteTaskParser().loadLastAppTasks();
        // A null result leaves the catalogue unchanged, but the show page, server reload and
        // preload below still run.
        if (tasks != null) {
            tasks = TaskUtils.sanitizeTasks(tasks);
            TaskDataManager dataManager = TaskDataManager.getInstance();
            // The first load saves the whole list; later loads go through refreshTaskList instead.
            if (dataManager.getTotalCacheTaskList() == null) {
                dataManager.saveTotalTaskList(tasks);
            } else {
                dataManager.refreshTaskList(tasks, true);
            }
        }
        TaskManager.getInstance().showTaskPage(null, null, null);
        TaskServerManager.getInstance().reload();
        TaskValidator.getInstance().preloadTasks();
        // Makes the next TaskQuery.queryTask preload again, so it sees the new catalogue.
        TaskQuery.getInstance().setForceRefresh(true);
    }

    /**
     * The host is back: a running task is checked and, when done, rewarded; rewards already due
     * are paid.
     */
    public static void selfOnResume(Activity activity) {
        Task task = TaskDataManager.getInstance().getExecuteTask();
        // Only the actuator saved under the running task's position is checked. With no running
        // task or no saved actuator, only the reward dispatch below runs.
        TaskActuator actuator = task == null ? null : TaskActuatorImpl.getInstance().loadActuator(task.getShowLocationType());
        if (actuator != null) {
            actuator.checkTask(activity);
        }
        TaskDisplayManager.getInstance().dispatchRewards(activity, false);
    }

    public static boolean hasData(int tab, boolean isList, String locationType) {
        return TaskManager.getInstance().hasTask(tab, isList, locationType);
    }

    public static void showTaskList(Activity activity, int tab, String enterType) {
        // The tab code is mapped to a task type name before display.
        TaskDisplayManager.getInstance().showTaskList(activity, TaskCodeMapper.getInstance().getTaskTypeName(tab), enterType);
    }

    public static void showTaskByDialog(Activity activity, int tab, String enterType) {
        showTaskByDialog(activity, tab, enterType, null);
    }

    public static void showTaskByDialog(Activity activity, int tab, String enterType, String rewardToast) {
        TaskDisplayManager.getInstance().showPopWindow(activity, TaskCodeMapper.getInstance().getTaskTypeName(tab),
                enterType, TaskConstants.EXTRA_POSITION, null);
    }

    public static boolean hasInterstitialTaskData() {
        // True only when the interstitial slot has a task and the task queried for it passes the
        // image check. The && skips the query when there is no task.
        return TaskManager.getInstance().hasTask(slotType("sdk_inter"), false, "sdk_inter")
                && TaskValidator.getInstance().checkInterstitialImage(AppContext.context,
                (Task) TaskQuery.getInstance().queryTask(false, typeName("sdk_inter"), "sdk_inter"));
    }

    public static void showTaskInterstitialView(String page, TaskViewListener listener) {
        // The view shows on GdprManager.activity rather than on an Activity the caller passes in.
        TaskDisplayManager.getInstance().postInterstitial(GdprManager.activity, typeName("sdk_inter"), listener);
    }

    public static boolean hasBannerTaskData() {
        // Stores the banner type name as a side effect, before the availability check.
        TaskConstants.bannerRequestLoc = typeName("sdk_banner");
        return TaskManager.getInstance().hasTask(slotType("sdk_banner"), false, "sdk_banner");
    }

    public static View getTaskBannerView(int bannerType, TaskViewListener listener) {
        return TaskDisplayManager.getInstance().createBannerView(GdprManager.activity, bannerType, listener);
    }

    public static boolean hasNativeTaskData() {
        // The stored type name is then used as the query's type below.
        TaskConstants.nativeRequestLoc = typeName("sdk_native");
        return TaskManager.getInstance().hasTask(slotType("sdk_native"), false, "sdk_native")
                && TaskValidator.getInstance().checkNativeImage(
                (Task) TaskQuery.getInstance().queryTask(false, TaskConstants.nativeRequestLoc, "sdk_native"));
    }

    public static View getTaskNativeView(TaskViewListener listener) {
        return TaskDisplayManager.getInstance().createNativeView(GdprManager.activity, listener);
    }

    /**
     * Reads the type code configured for the slot. hasTask takes this code, while typeName maps it
     * to the name that the display and query calls take.
     */
    private static int slotType(String slot) {
        return TaskDataManager.getInstance().getTaskTypeLimit(slot);
    }

    private static String typeName(String slot) {
        return TaskCodeMapper.getInstance().getTaskTypeName(slotType(slot));
    }
}
