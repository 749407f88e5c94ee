/*
 * Starts tracking a freshly installed task app. After reporting the install it completes the task
 * at once when no experience time is set. Above API level 23 it instead stores the task as the
 * pending execute task and binds it to its location's actuator. Below that it polls with
 * InstallCheckTask on the shared Handler until the package is installed, then starts
 * ExperienceTimer; reset returns the poll state to idle.
 */
package com.dordevo.adx.sdk.task.execution;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.manager.TaskDisplayManager;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * install check manager
 */
public class InstallCheckManager {

	private InstallCheckManager() {
	}

	private static final InstallCheckManager instance = new InstallCheckManager();

	public Runnable checkRunnable;

	/**
	 * checkCount equal to maxCheckCount means idle; startInstallCheck sets it to 0 and each poll
	 * adds one.
	 */
	int maxCheckCount = 20;
	int checkCount = maxCheckCount;
	Handler handler;

	Context context;
	Task task;
	String packageName;

	public static InstallCheckManager getInstance() {
		return instance;
	}

	{
		handler = new Handler();
		checkRunnable = new InstallCheckTask(this);
	}

	/**
	 * Start checking whether the installed app has been opened
	 *
	 * @param context
	 * @param task
	 * @param packageName
	 */
	public void startInstallCheck(Context context, Task task, String packageName) {

		TaskEventReporter.getInstance().reportInstall(task);

		TaskRule taskRule = TaskUtils.getTaskRule(task);
		if (taskRule == null) {
			return;
		}

		long taskExperienceTime = taskRule.getExperienceTime();

		TaskUtils.log("experience time:" + taskExperienceTime);

		if (taskExperienceTime <= 0) {

			if (!TaskUtils.isCompleted(task)) {
				TaskDisplayManager.getInstance().completeTask(task);
			}

			return;
		}

		// 7.0 or later
		if (Build.VERSION.SDK_INT > 23) {
			TaskUtils.log("version is 7.0, come back to check experience :" + taskExperienceTime);

			task.setStatisticRunning(false);
			task.setStartTaskTime(System.currentTimeMillis());

			TaskDataManager.getInstance().updateTask(task);

			// save task time
			TaskDataManager.getInstance().saveExecuteTask(task);
			TaskActuatorImpl.getInstance().bindTask(task, task.getShowLocationType());

			return;
		}

		this.checkCount = 0;

		this.task = task;
		this.context = context;
		this.packageName = packageName;

		// The polling path keeps its task in these fields, not in the saved execute task, which is
		// cleared.
		TaskDataManager.getInstance().saveExecuteTask(null);
		handler.postDelayed(checkRunnable, 0);
	}

	/**
	 * Determine if the application in the task exists
	 * 
	 * @return - If the application in the task exists, return true, otherwise return false
	 */
	final boolean isAppAvailable(Context context, Task task) {

		try {
			TaskContent taskAttribute = task.getTaskContent();

			if (TaskUtils.isAppInstalled(context, taskAttribute.getTargetPkgName())) {
				return true;
			}

			// Also true when the task's app store package is installed, which keeps polling alive.
			if (TaskUtils.isAppInstalled(context, taskAttribute.getAppStore())) {
				return true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;
	}

	final void reset() {
		this.checkCount = maxCheckCount;
		if (this.context != null) {
			this.context = null;
		}

		if (this.task != null) {
			this.task = null;
		}

		if (!TextUtils.isEmpty(this.packageName)) {
			this.packageName = null;
		}

		if (handler != null) {
			handler.removeCallbacks(checkRunnable);
		}
	}

}
