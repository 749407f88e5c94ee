package com.dordevo.adx.sdk.task.execution;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.data.TaskDataManager;

/**
 * Task executor implementation
 */
public class TaskActuatorImpl {

	private static final TaskActuatorImpl instance = new TaskActuatorImpl();
	
	private final String tag = "TaskActuatorImpl";

	private TaskActuatorImpl() {

	}

	public static TaskActuatorImpl getInstance() {
		return instance;
	}

	/**
	 * A display position stores an executor
	 *
	 * @param positionId
	 * @param aTaskActuator
	 */
	public void saveActuator(String positionId, TaskActuator aTaskActuator) {
		// The empty id is only for the log line when the actuator or its task is null. A null
		// actuator is still passed on to be stored.
		String taskId = "";
		if (aTaskActuator != null ) {
			Task task = aTaskActuator.getTask();
			if (task != null) {
				taskId = task.getId();
			}
		}

		Logger2.log("TaskActuatorImpl saveTaskActuator, locationType:" + positionId + " taskId:" + taskId);
		TaskDataManager.getInstance().saveActuator(positionId, aTaskActuator);
	}

	/**
	 * Obtain the execution objects in the display position
	 *
	 * @param positionId
	 * @return
	 */
	public TaskActuator loadActuator(String positionId) {
		return TaskDataManager.getInstance().getActuator(positionId);
	}
	
	/**
	 * Binding tasks to the executor
	 * 
	 * @param task
	 * @param locationType
	 */
	public void bindTask(Task task, String locationType) {
		// Only rebinds an actuator already stored for this location. With none stored, the task is
		// not bound.
		TaskActuator aTaskActuator = this.loadActuator(locationType);
		if (aTaskActuator == null) {
			return;
		}
		aTaskActuator.setTask(task);
		// Saved back after setTask so the store holds the new binding.
		TaskActuatorImpl.getInstance().saveActuator(locationType, aTaskActuator);
	}

}
