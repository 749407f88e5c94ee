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
	 * @param tasks
	 * @return
	 */
	@Override
	public boolean isZeroWeight(Task tasks) {
		return super.isZeroWeight(tasks);
	}

	/**
	 * tasks filter
	 *
	 * @param taskItem
	 * @return
	 */
	@Override
	public boolean accept(Task taskItem) {
		return super.accept(taskItem);
	}

	/**
	 * Determine if the conditions are met
	 *
	 * @param tasks
	 * @param persona
	 * @return
	 */
	@Override
	public boolean checkCondition(Task tasks, PersonaModel persona) {
		return super.checkCondition(tasks, persona);
	}

	/**
	 * Determine whether the task has expired
	 *
	 * @param tasks
	 * @return
	 */
	@Override
	public boolean isTaskExpired(Task tasks) {
		return super.isTaskExpired(tasks);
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
