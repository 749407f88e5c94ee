package com.dordevo.adx.sdk.task.execution;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.manager.TaskActiveManager;
import com.dordevo.adx.sdk.task.util.TaskState;

/**
 * Task status checker - This class checks task status and manages state transitions
 */
public class TaskChecker {

	/**
	 * Eagerly created single shared instance; the private constructor keeps others from being
	 * made.
	 */
	private static final TaskChecker instance = new TaskChecker();

	private TaskChecker() {
	}

	public static TaskChecker getInstance() {
		return instance;
	}

	/**
	 * Check and process task status
	 * 
	 * @param task
	 *            Task object to check
	 * @param taskState
	 *            Current task status
	 * @return true if task was processed, false otherwise
	 */
	public boolean checkTask(Task task, TaskState taskState) {

		// Checks run in this order and stop at the first that returns true. ACTIVITY and RUNNING
		// count as processed with no change.
		if (isActiveState(taskState)) {
			return true;
		}

		// Only INACTIVITY is changed here, to ACTIVITY. Every other state goes to the active
		// manager, first to handle, then to apply.
		if (activateInactive(task, taskState)) {
			return true;
		}

		if (handleState(task, taskState)) {
			return true;
		}

		if (applyState(task, taskState)) {
			return true;
		}

		return false;
	}

	/**
	 * Activate inactive tasks by changing their state to activity
	 * 
	 * @param task
	 *            Task to activate
	 * @param taskState
	 *            Current task state
	 * @return true if task was activated, false otherwise
	 */
	public boolean activateInactive(Task task, TaskState taskState) {
		if (TaskState.INACTIVITY.equals(taskState)) {
			task.setTaskState(TaskState.ACTIVITY);
			return true;
		}
		return false;
	}

	/**
	 * Handle different task states through the active manager
	 * 
	 * @param task
	 *            Task to handle
	 * @param taskState
	 *            Current task state
	 * @return true if state was handled, false otherwise
	 */
	public boolean handleState(Task task, TaskState taskState) {
		return TaskActiveManager.getInstance().tryActivateNextBranch(task, taskState);
	}

	/**
	 * Apply task state changes through the active manager
	 * 
	 * @param task
	 *            Task to apply state to
	 * @param taskState
	 *            Task state to apply
	 * @return true if state was applied, false otherwise
	 */
	public boolean applyState(Task task, TaskState taskState) {
		return TaskActiveManager.getInstance().tryRelive(task, taskState);
	}

	/**
	 * Check if task is in an active state
	 * 
	 * @param taskState
	 *            Task state to check
	 * @return true if in activity or running state, false otherwise
	 */
	public boolean isActiveState(TaskState taskState) {
		// equals is called on the constant, so a null state gives false rather than throwing.
		return TaskState.ACTIVITY.equals(taskState) || TaskState.RUNNING.equals(taskState);
	}

}
