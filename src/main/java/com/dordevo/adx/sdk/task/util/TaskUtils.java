package com.dordevo.adx.sdk.task.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task helpers: rules, state checks, install checks, dates and small conversions.
 */
public class TaskUtils {

    private static final String TAG = "Task_PeiQiPig ";

    public static void log(String msg) {
        Logger2.log(TAG + msg);
    }

    public static void logDebug(String msg) {
        Logger2.debug(TAG + msg);
    }

    public static void logTaskQuery(String locationType, String taskName) {
        log("query task, locationType:" + locationType + " taskType:" + taskName);
    }

    /**
     * Tasks by id, in list order; empty for a null list.
     */
    public static Map<String, Task> toTaskMap(List<Task> list) {
        Map<String, Task> map = new LinkedHashMap<>();
        if (list != null) {
            for (Task task : list) {
                map.put(task.getId(), task);
            }
        }
        return map;
    }

    /**
     * Keeps the tasks whose required fields are all there (isValidTask).
     */
    public static List<Task> sanitizeTasks(List<Task> list) {
        List<Task> result = new ArrayList<>();
        if (list != null) {
            for (Task task : list) {
                if (isValidTask(task)) {
                    result.add(task);
                } else {
                    log("filterInvalid,taskId:" + (task == null ? null : task.getId()));
                }
            }
        }
        return result;
    }

    /**
     * Drops the tasks shown nowhere ("none"); every task is dropped while tasks are switched off.
     */
    public static List<Task> filterBlockedTasks(List<Task> list) {
        List<Task> result = new ArrayList<>();
        if (list != null && !isTaskSwitchOff()) {
            for (Task task : list) {
                if (!shouldFilterNone(task)) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    /**
     * Comma-separated values, trimmed, empty ones left out; null for empty input.
     */
    public static List<String> splitToList(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static List<String> getJsonKeys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /**
     * The rule of the task's current branch, or null.
     */
    public static TaskRule getTaskRule(Task task) {
        if (task == null || task.getTaskContent() == null) {
            return null;
        }
        return findRuleByBranch(task, task.getTaskContent().getCurrentTaskBranchIndex());
    }

    /**
     * The rule of the branch after the current one; on the last branch, the current rule.
     */
    public static TaskRule getNextRule(Task task) {
        TaskRule current = getTaskRule(task);
        if (current == null || current.getBranchIndex() == BranchIndex.INDEX_THREE) {
            return current;
        }
        BranchIndex next = current.getBranchIndex() == BranchIndex.INDEX_ONE ? BranchIndex.INDEX_TWO : BranchIndex.INDEX_THREE;
        TaskRule rule = findRuleByBranch(task, next);
        return rule != null ? rule : current;
    }

    public static TaskRule findRuleByBranch(Task task, BranchIndex branchIndex) {
        List<TaskRule> rules = task.getTaskContent() == null ? null : task.getTaskContent().getTaskBranch();
        if (rules != null) {
            for (TaskRule rule : rules) {
                if (rule.getBranchIndex() == branchIndex) {
                    return rule;
                }
            }
        }
        return null;
    }

    /**
     * The rule's reward count scaled by its rate (a rate of 0 counts as 1).
     */
    public static int getRewardsCount(Task task, TaskRule rule) {
        float rate = rule.getRewardsRate() > 0 ? rule.getRewardsRate() : 1f;
        return Math.round(rule.getRewardsCount() * rate);
    }

    /**
     * Started before: its start time is stamped.
     */
    public static boolean isExecuted(Task task) {
        return task.getStartTaskTime() > 0;
    }

    /**
     * A started task may run again while it is still open (offered or running).
     */
    public static boolean isReentryAllowed(Task task) {
        return TaskState.ACTIVITY.equals(task.getTaskState()) || TaskState.RUNNING.equals(task.getTaskState());
    }

    public static boolean isCompleted(Task task) {
        return TaskState.COMPLETED.equals(task.getTaskState());
    }

    /**
     * Finished (completed or closed), so it can't be done now.
     */
    public static boolean isTaskUnavailable(Task task) {
        return TaskState.COMPLETED.equals(task.getTaskState()) || TaskState.CLOSE.equals(task.getTaskState());
    }

    /**
     * A task needs an id, a rule, a title, a type and a target: the package for an app task, a
     * web link or uri for the others.
     */
    public static boolean isValidTask(Task task) {
        if (task == null || TextUtils.isEmpty(task.getId()) || getTaskRule(task) == null) {
            return false;
        }
        TaskContent content = task.getTaskContent();
        String target = "app".equals(content.getTaskType()) ? getTaskPackageName(task)
                : TextUtils.isEmpty(content.getWebUrl()) ? content.getUri() : content.getWebUrl();
        return !TextUtils.isEmpty(content.getTitle()) && !TextUtils.isEmpty(content.getTaskType())
                && !TextUtils.isEmpty(target);
    }

    public static boolean shouldFilterNone(Task task) {
        List<String> types = task.getLocationTypeList();
        return types != null && types.contains("none");
    }

    /**
     * Completing a task that gives a reward is reported once (TaskEventReporter.reportRewards).
     */
    public static boolean needsStatistics(Task task) {
        TaskRule rule = getTaskRule(task);
        return rule != null && getRewardsCount(task, rule) > 0;
    }

    public static boolean isStatisticsReady(Task task) {
        return !TaskConstants.statisticsDisabled;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The task's app was installed through this task: the task was started and its package is
     * there now.
     */
    public static boolean isAppInstalled(Task task) {
        return isExecuted(task) && isPackageInstalled(getTaskPackageName(task));
    }

    public static boolean isPackageInstalled(String pkg) {
        return isAppInstalled(AppContext.context, pkg);
    }

    /**
     * Whether the content may show at the position the key names: the interstitial and native
     * positions need their style, the others only the content.
     */
    public static boolean isSwitchOn(TaskContent content, String key) {
        if (content == null) {
            return false;
        }
        if (TaskConstants.TYPE_INTER.equals(key)) {
            return !TextUtils.isEmpty(content.getSdkInterStyle());
        }
        if (TaskConstants.TYPE_NATIVE.equals(key)) {
            return !TextUtils.isEmpty(content.getSdkNativeStyle());
        }
        return true;
    }

    /**
     * "allTask" (or none) matches every type.
     */
    public static boolean matchesActuatorType(TaskContent content, String actuatorType) {
        return content != null && (TextUtils.isEmpty(actuatorType) || "allTask".equals(actuatorType)
                || actuatorType.equals(content.getTaskType()));
    }

    /**
     * Task offers are off while ads are blocked.
     */
    public static boolean isTaskSwitchOff() {
        return AppContext.isAdBlocked();
    }

    /**
     * The cached catalogue takes today's states over once a day.
     */
    public static boolean shouldRefreshTaskList() {
        return isDateChanged();
    }

    public static boolean isDateChanged() {
        return getDateValue(TaskConstants.TaskDateConsts.DATE) != TaskStorage.getInstance().getLong("markNowDateKey");
    }

    public static long getDateValue(TaskConstants.TaskDateConsts type) {
        String pattern = type == TaskConstants.TaskDateConsts.DATE ? "yyyyMMdd" : "yyyyMMddHHmm";
        return Long.parseLong(new SimpleDateFormat(pattern, Locale.US).format(new Date()));
    }

    /**
     * "yyyy-MM-dd HH:mm" as yyyyMMddHHmm; 0 (none) when empty or unreadable.
     */
    public static long parseExpireTime(String expireTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(expireTime);
            return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(date));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The suffix of the localized values in a task's "lang_str": the language.
     */
    public static String getActiveId() {
        return getLanguage().toLowerCase();
    }

    public static String getLanguage() {
        return TextUtils.isEmpty(SdkConfig.language) ? Locale.getDefault().getLanguage() : SdkConfig.language;
    }

    public static String getTaskPackageName(Task task) {
        TaskContent content = task.getTaskContent();
        return TextUtils.isEmpty(content.getTargetPkgName()) ? content.getTargetId() : content.getTargetPkgName();
    }

    public static List<String> getBrowserPackages(String browsers) {
        return splitToList(browsers);
    }

    /**
     * Fills "{pkg}" (this app) and "{deviceid}" into a task link.
     */
    public static String buildLink(Activity activity, TaskContent content, String link, boolean encode) {
        if (TextUtils.isEmpty(link)) {
            return link;
        }
        String pkg = activity.getPackageName();
        String deviceId = SdkConfig.appKey == null ? "" : SdkConfig.appKey;
        return link.replace("{pkg}", encode ? Uri.encode(pkg) : pkg)
                .replace("{deviceid}", encode ? Uri.encode(deviceId) : deviceId);
    }

    /**
     * Counts the words of the installed packages' names ("com.king.candy" gives com, king, candy).
     */
    public static Map<String, Integer> loadKeywordsMap(Context context) {
        Map<String, Integer> map = new HashMap<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            for (String word : info.packageName.toLowerCase().split("\\.")) {
                map.put(word, map.containsKey(word) ? map.get(word) + 1 : 1);
            }
        }
        return map;
    }

    /**
     * Inserts at index; a negative index leaves the text as it is.
     */
    public static String insertAt(String text, String insert, int index) {
        return index < 0 ? text : text.substring(0, index) + insert + text.substring(index);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String removeExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
