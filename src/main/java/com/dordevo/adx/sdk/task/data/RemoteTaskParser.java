/*
 * Rebuilds the task list from the last app response cached in the key-value store under
 * "last_app_data", with no network call. loadLastAppTasks parses the control block and saves it to
 * TaskDataManager, then runs parseAndStore on the same root. After that it reads the
 * specify-rewards tasks back as a map and hands the map to parseTaskList, which walks the "task"
 * array of ad-publisher groups. Each parsing override here only delegates to TaskDataParser.
 */
package com.dordevo.adx.sdk.task.data;

import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskExtraInfo;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.manager.TaskTextLocalizer;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTaskParser extends TaskDataParser {

    /**
     * 使用上一次缓存的app数据处理任务列表
     */
    public List<Task> loadLastAppTasks() {
        // Only a JSONException from the cached string is caught; it is printed and the method
        // falls through to return null.
        try {
            String lastContent = AppContext.KeyValueStore.getString("last_app_data");
            if (!TextUtils.isEmpty(lastContent)) {
                JSONObject rootJson = new JSONObject(lastContent);

                // 前端控制参数
                TaskConfig taskConfig = parseControl(rootJson);
                // The control config is saved before any task is parsed, and it is saved even if
                // task parsing later fails.
                TaskDataManager.getInstance().saveControl(taskConfig);

                // 任务列表
                parseAndStore(rootJson);

                //指定任务
                Map<String, Task> specifyTaskMap = TaskUtils
                        .toTaskMap(TaskDataManager.getInstance()
                                .getSpecifyRewardsTasks());

                // 普通任务
                return parseTaskList(specifyTaskMap, rootJson);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Null means either nothing was cached or the JSON could not be read, so callers must
        // handle null as well as a list.
        return null;
    }

    /**
     * 解析任务存储接口
     */
    private List<Task> parseTaskList(Map<String, Task> taskMap, JSONObject rootJson) {
        // Any exception in any task ends the whole loop, so the method returns null rather than
        // the tasks parsed so far.
        try {
            JSONArray pidArray = rootJson.optJSONArray("task");
            // A missing or empty "task" array gives null, not an empty list.
            if (pidArray != null && pidArray.length() > 0) {
                int num = pidArray.length();
                String langStr;
                Task task;
                JSONObject pidObj;
                TaskContent taskContent;
                TaskExtraInfo taskExtraInfo;
                List<TaskRule> taskRules;
                String adPubId;
                JSONArray taskArray;
                JSONObject taskJson;
                // The active id is read once and shared by the detail and reward parsing of every
                // task.
                String activeId = TaskUtils.getActiveId();
                List<Task> parseResult = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    pidObj = pidArray.optJSONObject(i);
                    if (pidObj == null) {
                        continue;
                    }
                    taskArray = pidObj.optJSONArray("tasks");
                    // optString yields an empty string when "ad_pubid" is absent, and
                    // TaskEventReporter later replaces an empty adPubId with
                    // SdkConfig.countryName.
                    adPubId = pidObj.optString("ad_pubid");
                    if (taskArray != null && taskArray.length() > 0) {
                        int taskCount = taskArray.length();
                        for (int j = 0; j < taskCount; j++) {
                            taskJson = taskArray.optJSONObject(j);
                            langStr = taskJson.optString("lang_str");
                            // The language map is built per task and feeds both the detail and the
                            // reward parsing, so localized text comes from that task's own
                            // "lang_str".
                            Map<String, String> langMap = TaskTextLocalizer.getInstance().parseJsonParams
                                    (langStr);
                            task = parseTask(taskJson);
                            // Tasks with weight zero or below are dropped before their detail,
                            // extra info or rewards are parsed.
                            if (task.getWeight() > 0) {
                                task.setAdPubId(adPubId);
                                taskContent = parseTaskDetail(taskJson, langMap, activeId);
                                taskExtraInfo = parseTaskExtra(taskJson);
                                // The specify-task map and this task's id are passed so reward
                                // parsing can consult the specify-rewards tasks.
                                taskRules = parseRewards(taskMap, taskJson, langMap, activeId, task.getId());
                                /**
                                 * 分享任务的体验时间固定为10
                                 */
                                applyShareExperience(taskContent, taskRules);

                                // applyShareExperience has already rewritten the rules in this
                                // same list, so the attached branch carries the fixed experience
                                // time.
                                taskContent.setTaskBranch(taskRules);
                                task.setTaskContentBean(taskContent);
                                task.setTaskTacticsBean(taskExtraInfo);

                                parseResult.add(task);
                                TaskUtils.log("remoteTask,taskId:" + task.getId() + " weight:" + task.getWeight() +
                                        " taskType:" + taskContent.getTaskType());
                            }
                        }
                    }
                }
                // This can be an empty list when every task had a weight of zero or below.
                return parseResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理分享体验奖励任务体验时间
     */
    private void applyShareExperience(TaskContent content, List<TaskRule> taskRules) {
        // Only content of type "share" with at least one rule is changed. For example, a share
        // task with three rules gets experience time 10 on all three, whatever the server sent.
        if (content != null && "share".equals(content.getTaskType()) && taskRules != null && taskRules
                .size() > 0) {
            final long experienceTime = 10;
            for (TaskRule rule : taskRules) {
                rule.setExperienceTime(experienceTime);
            }
        }
    }

    /**
     * This and the other overrides below only call the TaskDataParser versions unchanged.
     */
    @Override
    protected Task parseTask(JSONObject taskJson) {
        return super.parseTask(taskJson);
    }

    @Override
    protected TaskConfig parseControl(JSONObject rootJson) {
        return super.parseControl(rootJson);
    }

    @Override
    protected TaskContent parseTaskDetail(JSONObject taskJson, Map<String, String> langMap, String activeId) {
        return super.parseTaskDetail(taskJson, langMap, activeId);
    }

    @Override
    protected List<TaskRule> parseRewards(Map<String, Task> taskMap, JSONObject taskJson,
                                          Map<String, String> langMap, String activeId, String taskId) {
        return super.parseRewards(taskMap, taskJson, langMap, activeId, taskId);
    }

    @Override
    protected TaskExtraInfo parseTaskExtra(JSONObject taskJson) {
        return super.parseTaskExtra(taskJson);
    }

    @Override
    public void parseAndStore(JSONObject rootJson) {
        super.parseAndStore(rootJson);
    }
}
