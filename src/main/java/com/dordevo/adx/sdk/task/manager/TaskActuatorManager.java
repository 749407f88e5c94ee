/*
 * Decides how a drawn task is shown and then starts the app, browser or in-app web page that
 * carries it out. dispatchTask routes each task by its rule and its show location. A list task
 * aimed at this app is set running, a banner task opens a pop window through TaskDisplayManager,
 * and a detail rule opens WebActivity. The open and executeByWebView methods build the launch
 * intents, and the browser and web-view paths also record the opened package, save the task as
 * executing and bind it to its location. Shared state lives in static flags on TaskConstants, set
 * by dispatchTask, showDetail and markTaskShown.
 */
package com.dordevo.adx.sdk.task.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.data.TaskStorage;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskState;
import com.dordevo.adx.sdk.task.util.TaskUtils;
import com.dordevo.adx.sdk.task.view.TaskBrowser;
import com.dordevo.adx.sdk.task.view.WebActivity;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.plugin.AppContext;

import java.util.List;

import lombok.SneakyThrows;

/**
 * 
 * 引流任务执行管理器
 */
public class TaskActuatorManager {
	/**
	 * Eager singleton. The only instance field is the constant log tag, so calls share nothing
	 * through the instance.
	 */
	private final static TaskActuatorManager instance = new TaskActuatorManager();
	private final String tag = "TaskActuatorManager";

	private TaskActuatorManager() {
	}

	public static TaskActuatorManager getInstance() {
		return instance;
	}

	/**
	 * Returns true only when something was shown or the task was set running. A null activity
	 * returns false and does nothing. The show rule is tested before the detail rule, so a rule
	 * with both only takes the show path. Under a show rule, any location other than "list" or
	 * "sdk_banner" returns false.
	 */
	public boolean dispatchTask(Activity activity, Task task, TaskRule rule, TaskDataManager dataManager) {
		boolean isPopShown = false;
		if (activity != null) {
			if (rule.isShowRule()) {
				String locationType = task.getShowLocationType();
				if ("list".equals(locationType)) {
					isPopShown = verifyTaskByApp(activity, task, rule, dataManager);
				} else if ("sdk_banner".equals(locationType)) {
					// The pop-window flag is consumed once: a call that finds it set clears it and
					// returns false without showing, and a later call with the flag clear shows
					// the pop window.
					if (task.isBannerPopWindow()) {
						task.setBannerPopWindow(false);
					} else {
						// The global banner flag is set before the pop window is opened with the
						// task's type, enter type and location.
						TaskConstants.sdkBannerShown = true;
						TaskContent taskContent = task.getTaskContent();
						TaskDisplayManager.getInstance().showPopWindow(activity, taskContent.getTaskType(), task.getEnterType(), locationType, task);
						isPopShown = true;
					}
				}
			} else if (rule.isShowDetail()) {
				// The task is saved through the data-package TaskDataManager singleton, not the
				// dataManager argument, and only when the rule carries detail copy text.
				if (!TextUtils.isEmpty(rule.getDetailCopy())) {
					TaskDataManager.getInstance().updateTask(task);
				}
				showDetail(activity, task, rule);
				isPopShown = true;
			}
		}
		return isPopShown;
	}

	/**
	 * Succeeds only when the rule verifies by app and the task's target id equals this app's
	 * package name. In that case, an activity that is already a WebActivity switches to its task
	 * list, and the task is set RUNNING and saved through the given dataManager. Any exception,
	 * such as null task content, is printed and yields false.
	 */
	private boolean verifyTaskByApp(Activity activity, Task task, TaskRule rule, TaskDataManager dataManager) {
		try {
			if (rule.isVerificationByApp()) {
				TaskContent taskContent = task.getTaskContent();
				String targetId = taskContent.getTargetId();
				String pkgName = AppContext.context.getPackageName();
				if (!TextUtils.isEmpty(targetId) && targetId.equals(pkgName)) {
					if (activity != null && activity instanceof WebActivity) {
						WebActivity webActivity = (WebActivity) activity;
						webActivity.showTaskList();
					}
					task.setTaskState(TaskState.RUNNING);
					dataManager.updateTask(task);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The detail flag and the location type are stored before navigating. Inside a WebActivity the
	 * page changes in place. Otherwise a new WebActivity is started with the detail flag and the
	 * location as extras. Only ActivityNotFoundException is caught.
	 */
	private void showDetail(Activity activity, Task task, TaskRule rule) {
		try {
			TaskConstants.detailShown = true;
			String locationType = task.getShowLocationType();
			TaskStorage.getInstance().putString("detailLocationTypeKey", locationType);
			if (activity instanceof WebActivity) {
				WebActivity webActivity = (WebActivity) activity;
				webActivity.showDetailPage(task, rule);
			} else {
				Intent browserIntent = new Intent(activity, WebActivity.class);
				browserIntent.putExtra("taskDetailKey", true);
				browserIntent.putExtra("locationTypeKey", locationType);
				activity.startActivity(browserIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an ACTION_VIEW for uri restricted to pkg, in a new task. Nothing is caught here, so an
	 * ActivityNotFoundException when pkg cannot handle uri reaches the caller.
	 */
	public void openAppByUri(Activity activity, Task task, Uri uri, String pkg, String taskType) {
		Logger2.log(tag + " executeAppByPkgUri taskId:" + task.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(pkg);
		applyReferrer(intent, task, taskType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Only follow tasks that have a referrer set get one. API 22 and up use EXTRA_REFERRER_NAME.
	 * API 17 to 21 use EXTRA_REFERRER. Older devices get no referrer.
	 */
	private void applyReferrer(Intent intent, Task task, String taskType) {
		if ("follow".equals(taskType) && task.isSetReferrer()) {
			String referrer = task.getReferrer();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrer);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				intent.putExtra(Intent.EXTRA_REFERRER, referrer);
			}
		}
	}

	/**
	 * SneakyThrows lets the checked NameNotFoundException from getPackageInfo escape unchecked
	 * when pkg is not installed.
	 */
	@SneakyThrows
	public void openAppByComponent(Activity activity, Task task, Uri uri, String pkg, String taskType) {
		Logger2.log(tag + " executeAppByComponentName taskId:" + task.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType);
		PackageManager pm = activity.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(pkg, 0);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(pi.packageName);
		// The first non-null launcher activity of the package receives uri as an explicit
		// component. The referrer choice here uses the task content's type, not the taskType
		// argument. If there is no launcher activity, nothing is started.
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
		if (apps != null && apps.size() > 0) {
			for (ResolveInfo info : apps) {
				if (info == null) {
					continue;
				}
				ActivityInfo activityInfo = info.activityInfo;
				String packageName = activityInfo.packageName;
				String className = activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				applyReferrer(intent, task, task.getTaskContent().getTaskType());
				intent.setComponent(new ComponentName(packageName, className));
				activity.startActivity(intent);
				return;
			}
		}
	}

	/**
	 * Tries the browsers from getBrowserPackages(pkg) in order and opens uri in the first
	 * installed one, then records it, saves the task as executing and binds it to its location.
	 * Returns false when the list is null or empty or when none of the browsers is installed.
	 */
	public boolean openBrowserByPkg(Activity activity, Task task, Uri uri, String pkg, String taskType) {
		List<String> pkgList = TaskUtils.getBrowserPackages(pkg);
		if (pkgList != null && pkgList.size() > 0) {
			for (String browserName : pkgList) {
				boolean isAppInstall = TaskUtils.isPackageInstalled(browserName);
				if (isAppInstall) {
					TaskUtils.log("open browser,browserName:" + browserName);
					openAppByUri(activity, task, uri, browserName, taskType);
					task.setOpenBrowserPkg(browserName);
					TaskDataManager.getInstance().saveExecuteTask(task);
					TaskActuatorImpl.getInstance().bindTask(task, task.getShowLocationType());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Acts only when the content asks to run by web view. The built link goes to TaskBrowser, this
	 * app's package is recorded as the opened browser, and the open is reported. If an exception
	 * comes after startActivity, the later steps are skipped and the result stays false.
	 */
	public boolean executeByWebView(Activity activity, Task task, TaskContent taskContent, String taskType) {
		boolean runByWebView = false;
		try {
			if (taskContent.isRunByWebView()) {
				String activityUrl = taskContent.getWebUrl();
				activityUrl = TaskUtils.buildLink(activity, taskContent, activityUrl, false);
				Logger2.log(tag + " executeByWebView：taskId:" + task.getId() + " taskType:" + taskType + " link:" + activityUrl);
				Intent intent = new Intent(activity, TaskBrowser.class);
				intent.putExtra("webUrlKey", activityUrl);
				intent.putExtra("locationTypeKey", task.getShowLocationType());
				activity.startActivity(intent);
				task.setOpenBrowserPkg(AppContext.context.getPackageName());
				TaskEventReporter.getInstance().reportOpenWeb(task);
				TaskDataManager.getInstance().saveExecuteTask(task);
				TaskActuatorImpl.getInstance().bindTask(task, task.getShowLocationType());
				runByWebView = true;
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return runByWebView;
	}

	/**
	 * Flags are set only when isGrant is false, so a grant call changes nothing. The banner case
	 * also clears the pending banner task and remembers this task's id. A null task or an unknown
	 * location does nothing.
	 */
	public void markTaskShown(Task task, boolean isGrant) {
		if (task != null) {
			String locationType = task.getShowLocationType();
			if ("list".equals(locationType)) {
				if (!isGrant) {
					TaskConstants.listShown = true;
				}
			} else if ("sdk_inter".equals(locationType) || "popwindow".equals(locationType)) {
				if (!isGrant) {
					TaskConstants.popShown = true;
				}
			} else if ("sdk_banner".equals(locationType)) {
				if (!isGrant) {
					TaskConstants.bannerTask = null;
					TaskConstants.popShown = true;
					TaskConstants.bannerTaskId = task.getId();
				}
			} else if ("sdk_native".equals(locationType)) {
				if (!isGrant) {
					TaskConstants.nativeShown = true;
				}
			}
		}
	}

}
