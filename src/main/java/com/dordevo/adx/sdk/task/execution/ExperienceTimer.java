/*
 * Times how long a user stays in a launched task and completes it once its configured experience
 * time has passed. startTask saves the task as the pending execute task in TaskDataManager and
 * posts ExperienceTimerTask, which later calls onExperienceArrived to hand that task to the
 * actuator for its show location. finishTask polls and clears the pending task, compares elapsed
 * time with the rule and completes it, and cancelPending then removes the posted callback and the
 * held context. The singleton shares one Handler, Runnable and Context across all tasks.
 */
package com.dordevo.adx.sdk.task.execution;

import android.content.Context;
import android.os.Handler;

import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.manager.TaskDisplayManager;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * experience timer manager
 */
public class ExperienceTimer {

	private static final ExperienceTimer instance = new ExperienceTimer();

	/**
	 * Created with the singleton, so it posts to the looper of the thread that first initializes
	 * this class.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new ExperienceTimerTask(this);

	private Context context;

	private ExperienceTimer() {

	}

	public static ExperienceTimer getInstance() {
		return instance;
	}

	/**
	 * mark start execute task
	 *
	 * @param context
	 */
	public void startTask(Context context, Task task) {
		/** Conditions for re-entry */
		if (TaskUtils.isExecuted(task)) {
			// An executed task restarts only when re-entry is allowed and it is not already
			// completed.
			if (!TaskUtils.isReentryAllowed(task)) {
				return;
			}

			if (TaskUtils.isCompleted(task)) {
				return;
			}
		}

		TaskRule taskRule = TaskUtils.getTaskRule(task);
		if (taskRule == null) {
			return;
		}

		long experienceTime = taskRule.getExperienceTime();

		// With no experience time the task completes at once and no timer is posted.
		if (experienceTime <= 0) {
			this.context = null;
			TaskDisplayManager.getInstance().completeTask(task);
			return;
		}

		TaskUtils.log("mark execute task time, experience:" + experienceTime);

		// Kept for the delayed check
		this.context = context;

		// save task time
		TaskDataManager.getInstance().saveExecuteTask(task);

		// Experience time is in seconds: 30 posts the check 30000 ms later.
		handler.postDelayed(runnable, experienceTime * 1000);
	}

	/**
	 * Try to complete the pending task
	 * 
	 * @param isCollect
	 */
	public void finishTask(boolean isCollect) {
		Task task = null;
		try {
			// pollTask already clears the saved execute task, so a second finishTask call finds
			// nothing.
			task = this.pollTask();
			if (task == null) {
				return;
			}

			/** Conditions for re-entry */
			if (TaskUtils.isExecuted(task)) {
				if (!TaskUtils.isReentryAllowed(task)) {
					this.cancelPending();
					return;
				}

				if (TaskUtils.isCompleted(task)) {
					this.cancelPending();
					return;
				}
			}

			TaskRule taskRule = TaskUtils.getTaskRule(task);
			if (taskRule == null) {
				return;
			}

			if (!this.isExperienceElapsed(task, taskRule)) {
				return;
			}

			// Only when collecting is the task marked COMPLETED and stored; the display manager is
			// told to complete it either way.
			if (isCollect) {
				this.completeTask(task);
			}
			
			TaskDisplayManager.getInstance().completeTask(task);

		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs on every exit, early returns included, so the callback, context and saved task
			// are cleared each time.
			this.cancelPending();
		}
	}

	final void onExperienceArrived() {

		Task task = TaskDataManager.getInstance().getExecuteTask();
		if (task == null) {
			return;
		}

		TaskUtils.log("arrival experience time!");

		String locationType = task.getShowLocationType();

		TaskActuator actuator = TaskActuatorImpl.getInstance().loadActuator(locationType);
		if (actuator == null) {
			return;
		}

		// Falls back to GdprManager.activity when cancelPending or a zero experience time has
		// cleared the context.
		if (context == null) {
			context = GdprManager.activity;
		}
		
		actuator.setTask(task);
		actuator.checkTask(context);
	}

	private boolean isExperienceElapsed(Task task, TaskRule taskRule) {
		long current = System.currentTimeMillis();
		long taskStartTime = task.getStartTaskTime();
		long experienceTime = taskRule.getExperienceTime();

		// Whole seconds by integer division: 29999 ms elapsed gives 29, which fails an experience
		// time of 30.
		long intervalTime = (current - taskStartTime) / 1000;

		TaskUtils.log("checkTaskExperienceTime, intervalTime:" + intervalTime + " experienceTime:" + experienceTime + " taskId:" + task.getId());

		return intervalTime >= experienceTime;
	}
	
	private void completeTask(Task task) {
		task.setCloseTaskTime(System.currentTimeMillis());
		task.setTaskState(TaskState.COMPLETED);
		TaskDataManager.getInstance().updateTask(task);
		TaskDataManager.getInstance().updateShowTask(task, "list");
	}

	/**
	 * Takes the pending execute task and returns the task bound to its actuator
	 *
	 * @return the actuator's task, or null
	 */
	private Task pollTask() {
		Task executeTask = TaskDataManager.getInstance().getExecuteTask();
		if (executeTask == null) {
			return null;
		}
		TaskUtils.log("startTaskTime:" + executeTask.getStartTaskTime());

		// clear task
		TaskDataManager.getInstance().saveExecuteTask(null);

		String locationType = executeTask.getShowLocationType();

		TaskActuator actuator = TaskActuatorImpl.getInstance().loadActuator(locationType);
		if (actuator == null) {
			return null;
		}

		// The actuator's task object, not the saved one, is returned, given the saved start time
		// so elapsed time counts from launch.
		Task task = actuator.getTask();
		if (task != null) {
			task.setStartTaskTime(executeTask.getStartTaskTime());
		}
		if (task != null) {
			this.copyExperienceTime(executeTask, task);
		}

		return task;
	}
	
	private void copyExperienceTime(Task srcTask, Task targetTask) {
		if (srcTask == null) {
			return;
		}
		TaskContent taskAttribute = srcTask.getTaskContent();
		if (taskAttribute == null) {
			return;
		}
		// Only share tasks take the saved task's experience time; other types keep the actuator
		// task's own rule.
		if (!"share".equals(taskAttribute.getTaskType())) {
			return;
		}

		TaskRule targetTaskRule = TaskUtils.getTaskRule(targetTask);
		TaskRule srcTaskRule = TaskUtils.getTaskRule(srcTask);
		if (srcTaskRule == null) {
			return;
		}
		long srcExperienceTime = srcTaskRule.getExperienceTime();
		if (targetTaskRule == null) {
			return;
		}
        targetTaskRule.setExperienceTime(srcExperienceTime);
	}

	private void cancelPending() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (context != null) {
			context = null;
		}
		TaskDataManager.getInstance().saveExecuteTask(null);
	}

}
