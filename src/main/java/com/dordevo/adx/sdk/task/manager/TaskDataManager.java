/*
 * Builds and reconciles the task lists. mergeTasks first replaces cached tasks with same-id
 * entries from today's list, then, for a total merge, reconciles that cache with a fresh list by
 * version and save time. loadTodayTasks picks up to maxSize tasks for the day by one of three
 * paths. With no today list, it filters the sanitized cache through PrimaryTaskFilter. After a
 * date change, it re-checks today's list and fills from the cache. Otherwise it keeps today's live
 * tasks and fills from the total cache held by the data-package TaskDataManager, which is always
 * named in full here because it shares this class's name. Filters and checkers are singletons, and
 * the persona from TaskPersonaManager drives every condition check.
 */
package com.dordevo.adx.sdk.task.manager;

import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.execution.PrimaryTaskFilter;
import com.dordevo.adx.sdk.task.execution.SecondaryTaskFilter;
import com.dordevo.adx.sdk.task.execution.TaskChecker;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;
import com.dordevo.adx.sdk.task.data.TaskStorage;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDataManager {
	private static final TaskDataManager instance = new TaskDataManager();

	private TaskDataManager() {

	}

	public static TaskDataManager getInstance() {
		return instance;
	}

	/**
	 * Returns null if an NPE occurs, so callers must handle null. With isTotal false, newList is
	 * ignored and only the id-replaced cache is returned.
	 */
	public List<Task> mergeTasks(List<Task> newList, List<Task> localCacheList, List<Task> todayList, boolean isTotal) {
		List<Task> resultTasks = null;
		try {
			localCacheList = replaceById(localCacheList, todayList);
			if (isTotal) {
				resultTasks = mergeTaskVersions(newList, localCacheList);
			} else {
				resultTasks = localCacheList;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return resultTasks;
	}

	/**
	 * Builds a new list in cache order in which each cached task whose id is also in newCacheList
	 * is replaced by that entry, and entries found only in newCacheList are not added. For
	 * example, cache [A1, B1] with new [B2, C2] gives [A1, B2]. A null or empty newCacheList
	 * returns the cache unchanged. A null or empty cache with a non-empty newCacheList returns
	 * null.
	 */
	private List<Task> replaceById(List<Task> localCacheList, List<Task> newCacheList) {
		if (newCacheList != null && newCacheList.size() > 0) {
			if (localCacheList != null && localCacheList.size() > 0) {
				List<Task> localTasks = new ArrayList<Task>();
				Map<String, Task> map = TaskUtils.toTaskMap(newCacheList);
				for (Task localTask : localCacheList) {
					String id = localTask.getId();
					if (map.keySet().contains(id)) {
						Task value = map.get(id);
						localTasks.add(value);
					} else {
						localTasks.add(localTask);
					}
				}
				localCacheList = localTasks;
			} else {
				localCacheList = null;
			}
		}
		return localCacheList;
	}

	/**
	 * Iterates the new list's ids, so cached tasks missing from it are dropped. A null or empty cache
	 * is returned as is, without reading newList.
	 */
	public List<Task> mergeTaskVersions(List<Task> newList, List<Task> localCacheList) {
		if (localCacheList != null && localCacheList.size() > 0) {
			List<Task> localTasks = new ArrayList<Task>();
			Map<String, Task> newTaskMap = TaskUtils.toTaskMap(newList);
			Map<String, Task> cachedTaskMap = TaskUtils.toTaskMap(localCacheList);
			for (String taskId : newTaskMap.keySet()) {
				if (cachedTaskMap.containsKey(taskId)) {
					Task value = newTaskMap.get(taskId);
					Task cachedTask = cachedTaskMap.get(taskId);
					// A task in both lists whose weight is 0 or less is dropped entirely. A task
					// only in the new list is kept whatever its weight.
					boolean isSetWeight = value.getWeight() > 0;
					if (isSetWeight) {
						// The new copy wins on a higher version, or else on a later save time,
						// even when its version is lower. Otherwise the cached copy is kept.
						// Example: v2 against v2, saved at 200 against 100, keeps the new copy.
						if (isNewerVersion(value, cachedTask)) {
							localTasks.add(value);
							Logger2.log("TaskDataManager add new version task:" + taskId + " weight:" + value.getWeight() + " state:" + value.getTaskState());
						} else if (isSavedLater(value, cachedTask)) {
							localTasks.add(value);
							Logger2.log("TaskDataManager add new task save time task:" + taskId + " weight:" + value.getWeight() + " state:" + value.getTaskState());
						} else {
							localTasks.add(cachedTask);
							Logger2.log("TaskDataManager add cache task:" + taskId + " weight:" + cachedTask.getWeight() + " state:" + cachedTask.getTaskState());
						}
					}
				} else {
					Task value = newTaskMap.get(taskId);
					localTasks.add(value);
					Logger2.log("TaskDataManager add new task:" + taskId + " weight:" + value.getWeight() + " state:" + value.getTaskState());
				}
			}
			localCacheList = localTasks;
		}
		return localCacheList;
	}

	/**
	 * The comparison is strict, so equal versions fall through to the save-time check.
	 */
	private boolean isNewerVersion(Task sTask, Task otherTask) {
		int sVersion = sTask.getVersion();
		int tVersion = otherTask.getVersion();
		return sVersion > tVersion;
	}

	private boolean isSavedLater(Task sTask, Task otherTask) {
		long sTime = sTask.getTaskSaveTime();
		long tTime = otherTask.getTaskSaveTime();
		return sTime > tTime;
	}

	/**
	 * Returns null if any exception is thrown, so callers must handle null. The sanitized local
	 * list is used on the date-change and cache-only paths. The same-day path reads the total
	 * cache from the data-package manager instead.
	 */
	public List<Task> loadTodayTasks(List<Task> localTaskList, List<Task> todayTaskList, int maxSize) {
		List<Task> resultTasks = null;
		try {
			List<Task> validTasks = TaskUtils.sanitizeTasks(localTaskList);
			if (todayTaskList != null && todayTaskList.size() > 0) {
				boolean isDateChanged = TaskUtils.isDateChanged();
				if (isDateChanged) {//date change
					TaskUtils.log("date change update todayTaskList");
					// Today's date value is stored under markNowDateKey before the list for the
					// new day is rebuilt.
					long todayTimestamp = TaskUtils.getDateValue(TaskConstants.TaskDateConsts.DATE);
					TaskStorage.getInstance().putLong("markNowDateKey", todayTimestamp);
					resultTasks = filterActiveTasks(validTasks, todayTaskList, maxSize);
				} else {
					resultTasks = loadAndFillTasks(todayTaskList, maxSize);
				}
			} else {//查找缓存的任务
				resultTasks = filterCachedTodayTasks(validTasks, maxSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultTasks;
	}

	/**
	 * The size check does not break the loop. It only skips work once maxSize tasks are held. A
	 * task is dropped for zero weight, an installed target, expiry, a condition block or
	 * filterNone. After each add, the whole result is run through filterTasks again, which can
	 * shrink it, so later tasks may refill freed slots.
	 */
	private List<Task> filterCachedTodayTasks(List<Task> cachedList, int maxSize) {
		List<Task> resultTasks;
		resultTasks = new ArrayList<>();
		PrimaryTaskFilter taskFilter = PrimaryTaskFilter.getInstance();
		PersonaModel persona = TaskPersonaManager.getInstance().getPersona();
		for (Task t : cachedList) {
			boolean isSizeValid = resultTasks.size() < maxSize;
			if (isSizeValid) {
				if (taskFilter.isZeroWeight(t)) {
					TaskUtils.log("filterWeight,taskId:" + t.getId() + " weight:" + t.getWeight());
					continue;
				}
				if (taskFilter.isTargetAlreadyInstalled(t)) {
					TaskUtils.log("filterInstallApp,taskId:" + t.getId());
					continue;
				}
				if (taskFilter.isTaskExpired(t)) {
					TaskUtils.log("filterExpireTask,taskId:" + t.getId());
					continue;
				}
				if (taskFilter.checkCondition(t, persona)) {
					TaskUtils.log("filterTactics,taskId:" + t.getId());
					continue;
				}
				if (TaskUtils.shouldFilterNone(t)) {
					TaskUtils.log("filterNone,taskId:" + t.getId());
					continue;
				}
				resultTasks.add(t);
				resultTasks = taskFilter.filterTasks(resultTasks);
			}
		}
		Logger2.log("Task_PeiQiPig cache today task size:" + resultTasks.size());
		return resultTasks;
	}

	/**
	 * The first pass over today's list has no size cap, so the result can exceed maxSize. The
	 * checks run in this order: active, expired, condition and installed target. The result is
	 * filled from the filtered total list only when it holds fewer than maxSize tasks. For
	 * example, with maxSize 5 and 3 survivors, up to 2 more are taken.
	 */
	private List<Task> filterActiveTasks(List<Task> totalList, List<Task> todayList, int maxSize) {
		List<Task> resultTasks = new ArrayList<>();
		TaskChecker taskChecker = TaskChecker.getInstance();
		SecondaryTaskFilter taskFilter = SecondaryTaskFilter.getInstance();
		PersonaModel persona = TaskPersonaManager.getInstance().getPersona();
		for (Task t : todayList) {
			boolean isActive = taskChecker.checkTask(t, t.getTaskState());
			if (!isActive) {
				TaskUtils.log("!active,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.isTaskExpired(t)) {
				TaskUtils.log("filterExpireTask,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.checkCondition(t, persona)) {
				TaskUtils.log("filterTactics,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.isTargetAlreadyInstalled(t)) {
				TaskUtils.log("filterInstallApp,taskId:" + t.getId());
				continue;
			}
			resultTasks.add(t);
		}
		if (resultTasks.size() < maxSize) {
			resultTasks = fillTasksFromList(taskFilter.filterTasks(totalList), resultTasks, maxSize, taskFilter, taskChecker, persona);
		}
		return resultTasks;
	}

	private List<Task> loadAndFillTasks(List<Task> todayList, int maxSize) {
		List<Task> resultTasks = new ArrayList<>();
		TaskChecker taskChecker = TaskChecker.getInstance();
		SecondaryTaskFilter taskFilter = SecondaryTaskFilter.getInstance();
		PersonaModel persona = TaskPersonaManager.getInstance().getPersona();
		for (Task t : todayList) {
			// Here the checkTask result does not decide inclusion. Only isTaskExpired and
			// checkCondition do.
			taskChecker.checkTask(t, t.getTaskState());
			if (!taskFilter.isTaskExpired(t) && !taskFilter.checkCondition(t, persona)) {
				resultTasks.add(t);
			}

		}
		// Before filling, the kept list is handed to refreshTaskList with false. The fill then
		// reads that manager's total cache list.
		if (resultTasks.size() < maxSize) {
			com.dordevo.adx.sdk.task.data.TaskDataManager.getInstance().refreshTaskList(resultTasks, false);
			resultTasks = fillTasksFromList(com.dordevo.adx.sdk.task.data.TaskDataManager.getInstance().getTotalCacheTaskList(), resultTasks, maxSize, taskFilter, taskChecker, persona);
		}
		return resultTasks;
	}

	/**
	 * Adds tasks to the given resultTasks in sourceList order until it holds maxSize, skipping ids
	 * that were in it on entry. Each candidate passes the same four checks as filterActiveTasks,
	 * and the result is re-filtered after each add. For example, with maxSize 3 and one task
	 * already held, at most two more are added, unless re-filtering removes some.
	 */
	private List<Task> fillTasksFromList(List<Task> sourceList, List<Task> resultTasks, int maxSize, SecondaryTaskFilter taskFilter, TaskChecker taskChecker, PersonaModel persona) {
		Map<String, Task> map = TaskUtils.toTaskMap(resultTasks);
		for (Task t : sourceList) {
			boolean isSizeValid = resultTasks.size() < maxSize;
			if (!isSizeValid) {
				break;
			}
			if (map.containsKey(t.getId())) {
				continue;
			}
			boolean isActive = taskChecker.checkTask(t, t.getTaskState());
			if (!isActive) {
				TaskUtils.log("!active,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.isTaskExpired(t)) {
				TaskUtils.log("filterExpireTask,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.checkCondition(t, persona)) {
				TaskUtils.log("filterTactics,taskId:" + t.getId());
				continue;
			}
			if (taskFilter.isTargetAlreadyInstalled(t)) {
				TaskUtils.log("filterInstallApp,taskId:" + t.getId());
				continue;
			}
			resultTasks.add(t);
			resultTasks = taskFilter.filterTasks(resultTasks);
		}
		return resultTasks;
	}

}
