package com.dordevo.adx.sdk.task.execution;

import java.util.List;

import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;

/**
 * Secondary task filter
 */
public class SecondaryTaskFilter extends BaseTaskFilter {

    /**
     * Singleton that makes the validity and condition checks public but, unlike PrimaryTaskFilter,
     * leaves isZeroWeight protected.
     */
    private static final SecondaryTaskFilter instance = new SecondaryTaskFilter();

    private SecondaryTaskFilter() {

    }

    public static SecondaryTaskFilter getInstance() {
        return instance;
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
}
