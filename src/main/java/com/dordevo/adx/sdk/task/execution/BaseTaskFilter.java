/*
 * Supplies task checks that subclasses expose; each delegates to the TaskFollowFilter singleton
 * except the weight test.
 */
package com.dordevo.adx.sdk.task.execution;

import java.util.List;

import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.manager.TaskFollowFilter;

/**
 * Base task filter - delegates the checks to TaskFollowFilter
 */
public abstract class BaseTaskFilter {

	protected boolean isZeroWeight(Task task) {
		// Negative weights count as zero too; a null weight throws here.
		return task.getWeight().intValue() <= 0;
	}

	public boolean isTargetAlreadyInstalled(Task task) {
		return TaskFollowFilter.getInstance().isTargetAlreadyInstalled(task);
	}


	protected boolean checkCondition(Task task, PersonaModel persona) {
		// Returns true when TaskFollowFilter reports the task's tactics blocked for this persona.
		return TaskFollowFilter.getInstance().isTacticsBlocked(task, persona);
	}


	protected boolean isTaskExpired(Task task) {
		return TaskFollowFilter.getInstance().isExpired(task);
	}

	public List<Task> filterTasks(List<Task> tasks) {
		if (tasks != null) {
			// A failure in filterFollowMax is only logged and the unfiltered list returned; null
			// stays null.
			try {
				tasks = TaskFollowFilter.getInstance().filterFollowMax(tasks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tasks;
	}
	
}
