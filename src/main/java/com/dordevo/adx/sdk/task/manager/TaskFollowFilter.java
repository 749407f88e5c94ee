/*
 * Filtering helpers for task lists. filterFollowMax caps follow tasks for each social platform,
 * using caps read from the data-package TaskDataManager's config, and counts tasks in list order.
 * The other public methods are single-task checks: app install state and branch, persona tactics
 * through TaskPersonaManager, and expiry time.
 */
package com.dordevo.adx.sdk.task.manager;

import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.util.BranchIndex;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFollowFilter {
	private final static TaskFollowFilter instance = new TaskFollowFilter();

	private TaskFollowFilter() {
		super();
	}

	public static TaskFollowFilter getInstance() {
		return instance;
	}

	/**
	 * Top tasks and non-follow tasks are always kept. Follow tasks count against their feature's
	 * cap in list order, so earlier tasks win. The fallback cap is 3 unless the config map has a
	 * "default" entry.
	 */
	public List<Task> filterFollowMax(List<Task> todayList) {
		List<Task> resultTasks = new ArrayList<Task>();
		HashMap<String, Integer> followFeatureCount = new HashMap<String, Integer>();
		Map<String, Integer> followMaxMap = new HashMap<String, Integer>();
		TaskConfig taskConfig = TaskDataManager.getInstance().getControl();
		int defaultFollowMax = 3;
		if (taskConfig != null) {
			followMaxMap = taskConfig.getTaskFollowMaxMap();
			if (followMaxMap != null && followMaxMap.size() > 0) {
				String defaultKey = "default";
				if (followMaxMap.containsKey(defaultKey)) {
					defaultFollowMax = followMaxMap.get(defaultKey);
				}
			}
		}
		String[] followFeatureArr = { "facebook", "youtube", "googleplus" };
		for (Task t : todayList) {
			if (t.isTopTask()) {
				resultTasks.add(t);
				continue;
			}
			TaskContent taskContent = t.getTaskContent();
			String taskType = taskContent.getTaskType();
			boolean isFollowTask = "follow".equals(taskType);
			if (!isFollowTask) {
				resultTasks.add(t);
				continue;
			}
			String targetFeature = taskContent.getTargetFeature();
			// the first known platform contained in the feature replaces it
			for (String followFeature : followFeatureArr) {
				// For example, a feature containing "youtube" becomes "youtube". A feature that
				// contains none of the three names keeps its own string as its count key.
				if (targetFeature.contains(followFeature)) {
					targetFeature = followFeature;
					break;
				}
			}
			boolean filtering = checkFollowQuota(taskContent, followFeatureCount, followMaxMap, targetFeature, defaultFollowMax);
			if (!filtering) {
				resultTasks.add(t);
			} else {
				TaskUtils.log("filterFollowMax:" + t.getId());
			}
		}
		return resultTasks;
	}

	/**
	 * The cap is the feature's own config entry if positive, else defaultFollowMax if positive,
	 * else 3. An admitted task's feature is rewritten to the matched name and its count goes up by
	 * one. For example, with a youtube cap of 2, the third youtube task is filtered.
	 */
	private boolean checkFollowQuota(TaskContent taskContent, Map<String, Integer> followFeatureCount, Map<String, Integer> followMaxMap, String targetFeature, int defaultFollowMax) {
		boolean filtering;
		int curCount = 0;
		if (followFeatureCount != null && followFeatureCount.size() > 0 && followFeatureCount.containsKey(targetFeature)) {
			curCount = followFeatureCount.get(targetFeature);
		}
		int followMax = 0;
		if (followMaxMap != null && followMaxMap.size() > 0 && followMaxMap.containsKey(targetFeature)) {
			followMax = followMaxMap.get(targetFeature);
		}
		if (followMax > 0) {
			filtering = curCount >= followMax;
			if (!filtering) {
				taskContent.setTargetFeature(targetFeature);
				followFeatureCount.put(targetFeature, curCount + 1);
			}
		} else {
			if (defaultFollowMax > 0) {
				filtering = curCount >= defaultFollowMax;
				if (!filtering) {
					taskContent.setTargetFeature(targetFeature);
					followFeatureCount.put(targetFeature, curCount + 1);
				}
			} else {
				if (curCount < 3) {
					taskContent.setTargetFeature(targetFeature);
					followFeatureCount.put(targetFeature, curCount + 1);
					filtering = false;
				} else {
					filtering = true;
				}
			}
		}
		return filtering;
	}

	/**
	 * True only for an app task that isAppInstalled reports as not installed, whose rule branch is
	 * INDEX_ONE, and whose target id is an installed package. Every other case returns false.
	 */
	public boolean isTargetAlreadyInstalled(Task task) {
		TaskContent taskContent = task.getTaskContent();
		boolean appTask = "app".equals(taskContent.getTaskType());
		if (!appTask) {
			return false;
		}
		boolean isAppInstall = TaskUtils.isAppInstalled(task);
		if (isAppInstall) {
			return false;
		}
		boolean branchOne = isBranchOne(task);
		if (!branchOne) {
			return false;
		}
		return isTargetAvailable(task);
	}

	private boolean isBranchOne(Task task) {
		TaskRule taskRule = TaskUtils.getTaskRule(task);
		if (taskRule != null) {
			BranchIndex branchIndex = taskRule.getBranchIndex();
			if (BranchIndex.INDEX_ONE.equals(branchIndex)) {
				return true;
			}
		}
		return false;
	}

	private boolean isTargetAvailable(Task task) {
		TaskContent taskContent = task.getTaskContent();
		String targetId = taskContent.getTargetId();
		return TaskUtils.isPackageInstalled(targetId);
	}

	public boolean isTacticsBlocked(Task task, PersonaModel persona) {
		return TaskPersonaManager.getInstance().filterTactics(task, persona);
	}

	/**
	 * A parsed expire time of 0 means no expiry. Otherwise the task is expired once the
	 * minutes-based current date value reaches it.
	 */
	public boolean isExpired(Task task) {
		String expireTime = task.getExpireTime();
		long expire = TaskUtils.parseExpireTime(expireTime);
		if (expire != 0) {
			long nowDate = TaskUtils.getDateValue(TaskConstants.TaskDateConsts.MINUTES);
			return nowDate >= expire;
		}
		return false;
	}
}
