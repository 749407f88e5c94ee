package com.dordevo.adx.sdk.task.execution;

import java.util.List;

import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;

/**
 * main task filter
 */
public class PrimaryTaskFilter extends BaseTaskFilter {

	/**
	 * Singleton. Every check delegates unchanged to BaseTaskFilter and so to TaskFollowFilter; the
	 * overrides widen the protected checks to public.
	 */
	private static final PrimaryTaskFilter instance = new PrimaryTaskFilter();

	private PrimaryTaskFilter() {

	}

	public static PrimaryTaskFilter getInstance() {
		return instance;
	}

	/**
	 * Determine if the weight is zero
	 *
	 * @param task
	 * @return
	 */
	@Override
	public boolean isZeroWeight(Task task) {
		return super.isZeroWeight(task);
	}

	/**
	 * Whether an app task's target is installed already, not through this task
	 *
	 * @param task
	 * @return
	 */
	@Override
	public boolean isTargetAlreadyInstalled(Task task) {
		return super.isTargetAlreadyInstalled(task);
	}

	/**
	 * Determine if the conditions are met
	 *
	 * @param task
	 * @param persona
	 * @return
	 */
	@Override
	public boolean checkCondition(Task task, PersonaModel persona) {
		return super.checkCondition(task, persona);
	}

	/**
	 * Determine whether the task has expired
	 *
	 * @param task
	 * @return
	 */
	@Override
	public boolean isTaskExpired(Task task) {
		return super.isTaskExpired(task);
	}

	/**
	 * The filtered task collection
	 *
	 * @param tasks
	 * @return
	 */
	@Override
	public List<Task> filterTasks(List<Task> tasks) {
		return super.filterTasks(tasks);
	}

}
