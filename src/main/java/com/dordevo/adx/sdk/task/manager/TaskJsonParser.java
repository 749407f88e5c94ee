/*
 * Turns the served task JSON into Task, TaskConfig, TaskContent, TaskRule and TaskExtraInfo
 * objects, and stores the page template. Callers hand each task object to the per-part methods.
 * Those methods read with opt calls, so a missing key gives the empty string, 0 or false instead
 * of an exception. The shared instance keeps no state. Localizable texts pass through text(),
 * which resolves them against the task's language map when one is given. parseRewards builds one
 * rule per branch and then merges in a supplementary reward kept for the same task id.
 */
package com.dordevo.adx.sdk.task.manager;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskExtraInfo;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;
import com.dordevo.adx.sdk.task.data.TaskStorage;
import com.dordevo.adx.sdk.task.util.BranchIndex;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "task" part of the served config. The root holds "task_control" and
 * "task_template"; each task object holds its fields, its "rules" (one per branch) and its
 * targeting. Texts may be "@key" references into the task's "lang_str".
 */
public class TaskJsonParser {

    /**
     * Created eagerly and shared, which works because parsing keeps nothing between calls.
     */
    private static final TaskJsonParser instance = new TaskJsonParser();

    private TaskJsonParser() {
    }

    public static TaskJsonParser getInstance() {
        return instance;
    }

    /**
     * Reads the top-level fields of one task object. "location" is split on commas into the
     * location list, which is null when absent. "top" counts only when it is exactly 1.
     */
    public Task parseTask(JSONObject json) {
        Task task = new Task();
        task.setId(json.optString("id"));
        task.setWeight(json.optInt("weight"));
        task.setVersion(json.optInt("version"));
        task.setTaskSaveTime(json.optLong("save_time"));
        task.setLocationTypeList(TaskUtils.splitToList(json.optString("location")));
        task.setTopTask(json.optInt("top") == 1);
        task.setExpireTime(json.optString("expire_time"));
        task.setReliveInterval(json.optInt("relive_interval"));
        task.setReliveTimes(json.optInt("relive_times"));
        // The default is null, so a task without "inter_page" keeps null rather than the empty
        // string optString gives elsewhere.
        task.setInterstitialPage(json.optString("inter_page", null));
        task.setReferrer(json.optString("referrer"));
        // Records whether "referrer" was present at all, so an empty referrer can be told apart
        // from a missing one.
        task.setSetReferrer(json.has("referrer"));
        return task;
    }

    /**
     * Returns null when the root has no "task_control" object; missing numeric keys become 0.
     */
    public TaskConfig parseControl(JSONObject root) {
        JSONObject json = root.optJSONObject("task_control");
        if (json == null) {
            return null;
        }
        TaskConfig config = new TaskConfig();
        config.setTaskMaxCount(json.optInt("max_count"));
        config.setTaskMaxDaily(json.optInt("max_daily"));
        config.setTaskDelayTime(json.optLong("delay_time"));
        config.setInterstitialTaskType(json.optInt("inter_type"));
        config.setBannerTaskType(json.optInt("banner_type"));
        config.setNativeTaskType(json.optInt("native_type"));
        // The follow map is set only when "follow_max" exists; each key maps to its int value, or
        // 0 when the value isn't numeric.
        JSONObject follow = json.optJSONObject("follow_max");
        if (follow != null) {
            Map<String, Integer> followMax = new HashMap<>();
            for (String key : TaskUtils.getJsonKeys(follow)) {
                followMax.put(key, follow.optInt(key));
            }
            config.setTaskFollowMaxMap(followMax);
        }
        return config;
    }

    /**
     * Only title, sdesc, promote and icon_tips go through text() for localization; links,
     * packages, styles and images are taken raw.
     */
    public TaskContent parseTaskDetail(JSONObject json, Map<String, String> langMap, String activeId) {
        TaskContent content = new TaskContent();
        content.setTitle(text(json, "title", langMap, activeId));
        content.setsDesc(text(json, "sdesc", langMap, activeId));
        content.setPromote(text(json, "promote", langMap, activeId));
        content.setIconTips(text(json, "icon_tips", langMap, activeId));
        content.setIcon(json.optString("icon"));
        content.setTaskType(json.optString("task_type"));
        content.setTargetFeature(json.optString("target_feature"));
        content.setTargetPkgName(json.optString("target_pkg"));
        content.setTargetIcon(json.optString("target_icon"));
        content.setTargetId(json.optString("target_id"));
        content.setUri(json.optString("uri"));
        content.setWebUrl(json.optString("web_url"));
        content.setBrowser(json.optString("browser"));
        content.setAppStore(json.optString("app_store"));
        content.setAppStoreUri(json.optString("app_store_uri"));
        content.setAppStoreName(json.optString("app_store_name"));
        // Only the value 1 turns WebView running on; a missing key or any other number leaves it
        // off.
        content.setRunByWebView(json.optInt("run_by_webview") == 1);
        content.setPromoteImg(json.optString("promote_img"));
        content.setPromoteVideo(json.optString("promote_video"));
        content.setSdkInterStyle(json.optString("inter_style"));
        content.setSdkIntersPortraitImg(json.optString("inter_portrait_img"));
        content.setSdkIntersLandscapeImg(json.optString("inter_landscape_img"));
        content.setSdkIntersPhotosTextImg(json.optString("inter_photos_text_img"));
        content.setSdkNativeStyle(json.optString("native_style"));
        content.setSdkNativePromoteImg(json.optString("native_promote_img"));
        return content;
    }

    /**
     * The task's "rules" in order INDEX_ONE to INDEX_THREE. A supplementary reward stored for the
     * task id (TaskManager.addReward) replaces the reward of the branch with its index, or adds
     * its branch.
     */
    public List<TaskRule> parseRewards(Map<String, Task> specifyMap, JSONObject json, Map<String, String> langMap,
                                       String activeId, String taskId) {
        // The loop stops at the shorter of the array and the three branches, so rule i gets branch
        // i. For example, two rules give INDEX_ONE and INDEX_TWO, and a fourth rule is ignored.
        List<TaskRule> rules = new ArrayList<>();
        JSONArray array = json.optJSONArray("rules");
        for (int i = 0; array != null && i < array.length() && i < BranchIndex.values().length; i++) {
            JSONObject item = array.optJSONObject(i);
            TaskRule rule = new TaskRule();
            rule.setBranchIndex(BranchIndex.values()[i]);
            rule.setDetailCopy(text(item, "detail_copy", langMap, activeId));
            rule.setExperienceTime(item.optLong("experience_time"));
            rule.setStartTime(item.optLong("start_time"));
            rule.setRewardsName(text(item, "rewards_name", langMap, activeId));
            rule.setRewardsCount(item.optInt("rewards_count"));
            rule.setRewardsIcon(item.optString("rewards_icon"));
            // The rate defaults to 1 when the key is missing; TaskUtils.getRewardsCount also
            // treats a rate of 0 or less as 1.
            rule.setRewardsRate((float) item.optDouble("rewards_rate", 1));
            rule.setShowRule(item.optInt("show_rule") == 1);
            rule.setShowDetail(item.optInt("show_detail") == 1);
            rule.setVerificationByApp(item.optInt("verify_by_app") == 1);
            rules.add(rule);
        }
        // The supplementary task is looked up by this task's id. A null map or no entry leaves the
        // parsed rules unchanged.
        Task specify = specifyMap == null ? null : specifyMap.get(taskId);
        if (specify != null && specify.getTaskContent() != null && specify.getTaskContent().getTaskBranch() != null) {
            for (TaskRule extra : specify.getTaskContent().getTaskBranch()) {
                TaskRule rule = find(rules, extra.getBranchIndex());
                // A branch the served rules lack gets the stored rule itself appended. The list
                // can then leave branch order: served ONE plus stored [THREE, TWO] gives ONE,
                // THREE, TWO.
                if (rule == null) {
                    rules.add(extra);
                } else {
                    // For a branch that already exists, only the four reward fields are
                    // overwritten; its copy, times and flags from the served rule stay.
                    rule.setRewardsName(extra.getRewardsName());
                    rule.setRewardsCount(extra.getRewardsCount());
                    rule.setRewardsIcon(extra.getRewardsIcon());
                    rule.setRewardsRate(extra.getRewardsRate());
                }
            }
        }
        return rules;
    }

    /**
     * Targeting comes only from the "tactics" object; without it the result is null, not an empty
     * info.
     */
    public TaskExtraInfo parseTaskExtra(JSONObject json) {
        JSONObject tactics = json.optJSONObject("tactics");
        if (tactics == null) {
            return null;
        }
        TaskExtraInfo info = new TaskExtraInfo();
        info.setCondition(tactics.optString("condition"));
        info.setCategory(tactics.optString("category"));
        info.setAge(tactics.optString("age"));
        info.setTags(tactics.optString("tags"));
        info.setExistTags(tactics.optString("exist_tags"));
        info.setBanTags(tactics.optString("ban_tags"));
        info.setKeyWords(tactics.optString("keywords"));
        info.setPkgnameIn(tactics.optString("pkgname_in"));
        info.setPkgnameOut(tactics.optString("pkgname_out"));
        return info;
    }

    /**
     * Stores the page template the config names under "defaultTemplateKey".
     */
    public void parseAndStore(TaskStorage storage, JSONObject root) {
        // Nothing is written when "task_template" is absent, so whatever the storage already holds
        // under that key is left as is.
        JSONObject json = root.optJSONObject("task_template");
        if (json != null) {
            TaskTemplate template = new TaskTemplate();
            template.setTemplatePath(json.optString("path"));
            // Only the value 1 marks the template for updating.
            template.setUpdateTemplate(json.optInt("update") == 1);
            storage.putObject("defaultTemplateKey", template);
        }
    }

    /**
     * Returns the first rule with the given branch, or null; parseRewards uses it to choose
     * between replacing and appending.
     */
    private TaskRule find(List<TaskRule> rules, BranchIndex index) {
        for (TaskRule rule : rules) {
            if (rule.getBranchIndex() == index) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Without a language map the raw value is returned as is; with one, TaskTextLocalizer resolves
     * it for the given activeId.
     */
    private String text(JSONObject json, String key, Map<String, String> langMap, String activeId) {
        String value = json.optString(key);
        return langMap == null ? value : TaskTextLocalizer.getInstance().resolveParam(langMap, value, activeId);
    }
}
