package com.dordevo.adx.sdk.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.execution.ExperienceTimer;
import com.dordevo.adx.sdk.task.execution.InstallCheckManager;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.manager.TaskActuatorManager;
import com.dordevo.adx.sdk.task.manager.TaskDisplayManager;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.io.Serializable;

/**
 * Runs the task shown at one position: kept per position (TaskActuatorImpl), it opens the
 * task's target when tapped and completes the task once its check passes.
 */
public class TaskActuator implements Serializable {

    private Task task;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * The task is on screen: its position keeps this actuator and the show is reported.
     */
    public void onShow() {
        TaskActuatorImpl.getInstance().saveActuator(task.getShowLocationType(), this);
        TaskActuatorManager.getInstance().markTaskShown(task, false);
        TaskEventReporter.getInstance().reportShow(task, task.getEnterType());
    }

    /**
     * The task was tapped: its rule's pop window or detail page first, else the task starts.
     */
    public void execute(Activity activity) {
        TaskRule rule = TaskUtils.getTaskRule(task);
        if (rule != null && !TaskActuatorManager.getInstance().dispatchTask(activity, task, rule, TaskDataManager.getInstance())) {
            start(activity);
        }
    }

    /**
     * Opens the target: an app task opens the app, or the store (its page by default) to install
     * it, and waits for the install; the others open their link in the in-app browser, a given browser or the system's,
     * and time the experience. A finished task is not started again.
     */
    public void start(Activity activity) {
        if (TaskUtils.isTaskUnavailable(task)) {
            return;
        }
        TaskEventReporter.getInstance().reportStart(task);
        TaskContent content = task.getTaskContent();
        String type = content.getTaskType();
        task.setTaskState(TaskState.RUNNING);
        task.setStartTaskTime(System.currentTimeMillis());
        TaskDataManager.getInstance().updateTask(task);
        TaskActuatorManager manager = TaskActuatorManager.getInstance();
        if ("app".equals(type)) {
            String pkg = TaskUtils.getTaskPackageName(task);
            if (TaskUtils.isAppInstalled(activity, pkg)) {
                manager.openAppByComponent(activity, task, Uri.parse(content.getUri()), pkg, type);
            } else {
                String store = content.getAppStore();
                String storeUri = TextUtils.isEmpty(content.getAppStoreUri()) ? "market://details?id=" + pkg : content.getAppStoreUri();
                manager.openAppByUri(activity, task, Uri.parse(storeUri), TaskUtils.isAppInstalled(activity, store) ? store : null, type);
            }
            TaskEventReporter.getInstance().reportOpenTarget(task);
            InstallCheckManager.getInstance().startInstallCheck(activity, task, pkg);
            return;
        }
        if (!manager.executeByWebView(activity, task, content, type)) {
            String link = TextUtils.isEmpty(content.getWebUrl()) ? content.getUri() : content.getWebUrl();
            Uri uri = Uri.parse(TaskUtils.buildLink(activity, content, link, false));
            if (manager.openBrowserByPkg(activity, task, uri, content.getBrowser(), type)) {
                TaskEventReporter.getInstance().reportOpenBrowser(task);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                TaskEventReporter.getInstance().reportOpenSystemBrowser(task);
            }
        }
        ExperienceTimer.getInstance().startTask(activity, task);
    }

    /**
     * Completes the task once its app is installed (app tasks) and its experience time is over,
     * then hands out the rewards.
     */
    public void checkTask(Context context) {
        if (task == null || "app".equals(task.getTaskContent().getTaskType())
                && !TaskUtils.isAppInstalled(context, TaskUtils.getTaskPackageName(task))) {
            return;
        }
        ExperienceTimer.getInstance().finishTask(true);
        TaskDisplayManager.getInstance().dispatchRewards(context instanceof Activity ? (Activity) context : GdprManager.activity, false);
    }
}
