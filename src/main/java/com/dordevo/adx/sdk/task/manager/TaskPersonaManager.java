/*
 * Builds a user persona from SDK configuration and uses it to decide whether a task should be
 * hidden. buildPersona counts the tags from the language, category, age and sex settings into
 * per-key count maps, adds a keywords map, and saves the result through TaskDataManager;
 * getPersona returns the saved one or rebuilds it when its language map is empty. filterTactics
 * runs a fixed chain of checks against a task's TaskExtraInfo and returns true at the first one
 * that blocks the task. Tag comparisons are case-insensitive because both the persona counts and
 * the task's tag lists are lower-cased before matching.
 */
package com.dordevo.adx.sdk.task.manager;

import android.text.TextUtils;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;
import com.dordevo.adx.sdk.task.bean.PersonaModel;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskExtraInfo;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户画像
 */
public class TaskPersonaManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TaskPersonaManager instance;

    private TaskPersonaManager(){}

    public static TaskPersonaManager getInstance() {
        if (instance == null) instance = new TaskPersonaManager();
        return instance;
    }

    /**
     * 建立用户画像
     */
    public PersonaModel buildPersona() {
        PersonaModel model = new PersonaModel();
        try {
            // The TAG, CATEGORY, AGE and SEX entries must exist before parsePersona runs. It counts
            // into map.get(key), and a missing key is only logged.
            Map<String, Map<String, Integer>> map = createPersonaMaps();
            // Each call mutates the inner map for its key and returns the same outer map, so the
            // counts stick even without the reassignment.
            map = parsePersona(map, SdkConfig.language, TaskConstants.PersonaKeys.TAG);//语言解析
            map = parsePersona(map, SdkConfig.category, TaskConstants.PersonaKeys.CATEGORY);//分类解析
            map = parsePersona(map, SdkConfig.age, TaskConstants.PersonaKeys.AGE);//年龄段解析
            map = parsePersona(map, SdkConfig.sex, TaskConstants.PersonaKeys.SEX);//性别解析
            // Sex entries are counted and stored but are not consulted by filterTactics.
            model.setSexMap(map.get(TaskConstants.PersonaKeys.SEX));//性别
            model.setTagMap(map.get(TaskConstants.PersonaKeys.TAG));//语言
            model.setCategoryMap(map.get(TaskConstants.PersonaKeys.CATEGORY));//分类
            model.setAgeMap(map.get(TaskConstants.PersonaKeys.AGE));//年龄
            // Keywords come from TaskUtils.loadKeywordsMap rather than from the KEYWORDS entry
            // built by createPersonaMaps.
            model.setKeywordsMap(TaskUtils.loadKeywordsMap(AppContext.context));//关键词
            // If any earlier step throws, the catch below skips this save and the partly filled
            // model is still returned.
            TaskDataManager.getInstance().savePersona(model);//保存画像
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 创建画像map
     */
    private Map<String, Map<String, Integer>> createPersonaMaps() {
        // Only these five keys exist. Calling parsePersona with any other key fails on a null
        // inner map and changes nothing.
        Map<String, Map<String, Integer>> map = new HashMap<>();
        Map<String, Integer> tagMap = new HashMap<>();
        Map<String, Integer> ageMap = new HashMap<>();
        Map<String, Integer> categoryMap = new HashMap<>();
        Map<String, Integer> keywordsMap = new HashMap<>();
        map.put(TaskConstants.PersonaKeys.SEX, new HashMap<String, Integer>());//性别
        map.put(TaskConstants.PersonaKeys.TAG, tagMap);//语言
        map.put(TaskConstants.PersonaKeys.CATEGORY, categoryMap);//分类
        map.put(TaskConstants.PersonaKeys.AGE, ageMap);//年龄段
        map.put(TaskConstants.PersonaKeys.KEYWORDS, keywordsMap);//关键词
        return map;
    }

    /**
     * 统计配置中各标签出现的次数
     * parsePersona
     *
     * @param config config 统计的变量参数
     * @param key    key 被统计的map在原始map中的key
     */
    private Map<String, Map<String, Integer>> parsePersona(Map<String, Map<String, Integer>> map, String config, String key) {
        try {
            // Example: if splitToList yields ["en", "EN", "fr"], the inner map ends up with en=2
            // and fr=1, since each tag is lower-cased before counting and counts add onto any
            // existing entry.
            List<String> tagList = TaskUtils.splitToList(config); // 拆分配置值为列表
            if (tagList != null && tagList.size() > 0) {
                Map<String, Integer> innerMap = map.get(key);
                for (String tag : tagList) {
                    if (!TextUtils.isEmpty(tag)) {
                        tag = tag.toLowerCase();//小写
                        if (innerMap.containsKey(tag)) {
                            innerMap.put(tag, innerMap.get(tag) + 1);
                        } else {
                            innerMap.put(tag, 1);
                        }
                    }
                }
                map.put(key, innerMap);//更新到map中
            }
        } catch (Exception e) {
            // Errors are logged rather than rethrown, so buildPersona goes on with the remaining
            // keys.
            Logger2.error("TaskPersonaManager" + "parsePersona is error:" + e.getMessage());
        }
        return map;
    }

    /**
     * 过滤任务列表
     */
    public boolean filterTactics(Task task, PersonaModel personaModel) {
        boolean isFilter = false;
        // The result is false (keep the task) when the task or its tactics are missing; true means
        // the task is filtered out.
        if (task == null) return isFilter;
        TaskExtraInfo extraInfo = task.getTaskTactics();
        if (extraInfo == null) return isFilter;
        // 根据参数规则配置屏蔽
        String cond = extraInfo.getCondition();
        if (!TextUtils.isEmpty(cond)) {
            // The rule condition is checked first and without a persona, so it can block a task
            // even when no persona is available.
            isFilter = RuleMatcher.hitsControl(cond, null, null, null);
            if (isFilter) {
                TaskUtils.log("filterTactics by condition" + "," + "taskId:" + task.getId());
                return isFilter;
            }
        }
        // Without a persona, only the condition check applies.
        if (personaModel == null) return isFilter;
        //根据分类过滤
        isFilter = missesAllTags(personaModel.getCategoryMap(), extraInfo.getCategory());
        if (isFilter) {
            TaskUtils.log("TaskPersonaManager" + "filterTactics by category" + ", " + "taskId:" + task.getId());
            return isFilter;
        }
        //年龄段过滤
        isFilter = missesAllTags(personaModel.getAgeMap(), extraInfo.getAge());
        if (isFilter) {
            TaskUtils.log("TaskPersonaManager" + "filterTactics by age" + ", " + "taskId:" + task.getId());
            return isFilter;
        }
        //语言过滤
        Map<String, Integer> langMap = personaModel.getTagMap();
        // The language check differs from category and age: when the persona has no language tags
        // but the task lists some, the task is blocked outright instead of passing.
        if(langMap != null && langMap.size()>0 || TextUtils.isEmpty(extraInfo.getTags())){
            isFilter = missesAllTags(langMap, extraInfo.getTags());
            if (isFilter) {
                TaskUtils.log("TaskPersonaManager" + "filterTactics by contain tag" + ":" + task.getId());
                return isFilter;
            }
        }else{
            isFilter = true;
            TaskUtils.log("TaskPersonaManager" + "filterTactics by persona msg is null,but tag not null" + "，" + "taskId:" + task.getId());
            return isFilter;
        }
        //必须有某语言标签
        isFilter = hasMissingTag(langMap, extraInfo.getExistTags());
        if (isFilter) {
            TaskUtils.log("TaskPersonaManager" + "filterTactics by exist tag" + "," + "taskId:" + task.getId());
            return isFilter;
        }
        //不合适的语言标签
        isFilter = containsAnyTag(langMap, extraInfo.getBanTags());
        if (isFilter) {
            TaskUtils.log("TaskPersonaManager" + "filterTactics by ban tag" + "," + "taskId:" + task.getId());
            return isFilter;
        }
        //关键词
        isFilter = missesAllTags(personaModel.getKeywordsMap(), extraInfo.getKeyWords());
        if (isFilter) {
            TaskUtils.log("TaskPersonaManager" + "filterTactics by key words" + "," + "taskId:" + task.getId());
            return isFilter;
        }
        //包名出现
        try {
            // Package checks run last and only when the host package name is known; an exception
            // here is printed and leaves the task unfiltered.
            String packageName = AppContext.context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                isFilter = blockedByPkgIn(packageName, extraInfo);
                if (isFilter) {
                    TaskUtils.log("TaskPersonaManager" + "filterTactics by pkgName_in" + ", " + "taskId:" + task.getId());
                    return isFilter;
                }
                //包名未出现
                isFilter = blockedByPkgOut(packageName, extraInfo);
                if (isFilter) {
                    TaskUtils.log("TaskPersonaManager" + "filterTactics by pkgName_out" + ", " + "taskId:" + task.getId());
                    return isFilter;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFilter;
    }

    /**
     * 获取画像
     * getPersona
     */
    public PersonaModel getPersona() {
        PersonaModel personaModel = TaskDataManager.getInstance().getPersona();//获取画像
        // A missing or tag-less persona is rebuilt only when SdkConfig.region is set; otherwise
        // the stored value, possibly null, is returned as is.
        if (personaModel == null) {
            if (!TextUtils.isEmpty(SdkConfig.region)){
                personaModel = TaskPersonaManager.getInstance().buildPersona();//无画像建立一个画像
            }
        } else {
            Map<String, Integer> tagMap = personaModel.getTagMap();
            if(tagMap == null || tagMap.size()<=0){
                if (!TextUtils.isEmpty(SdkConfig.region)){
                    personaModel = TaskPersonaManager.getInstance().buildPersona();//标签为空，重新建立画像
                }
            }
        }
        return personaModel;
    }

    /**
     * missesAllTags
     * <p>
     * 判断标签组Map中是否不包含任何一个tag
     */
    private boolean missesAllTags(Map<String, Integer> tagGroupMap, String tags) {
        boolean result = false;
        // An empty persona map or an empty tag string means there is nothing to compare, so the
        // task is not blocked.
        if (tagGroupMap != null && tagGroupMap.size() > 0 && !TextUtils.isEmpty(tags)) {
            List<String> tagList = splitToLowerList(tags);
            if (tagList != null && tagList.size() > 0) {
                result = true;
                for (int i = 0; i < tagList.size(); i++) {
                    String tag = tagList.get(i);
                    if (!TextUtils.isEmpty(tag)) {
                        if (tagGroupMap.containsKey(tag)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * hasMissingTag
     * <p>
     * 判断标签组Map中是否缺少某个标签，标签组为空也视为缺少
     */
    private boolean hasMissingTag(Map<String, Integer> tagGroupMap, String tags) {
        boolean result = false;
        // An empty tag string requires nothing, so it never blocks; with tags listed, an empty
        // persona map counts as missing all of them.
        if (!TextUtils.isEmpty(tags)) {
            if (tagGroupMap != null && tagGroupMap.size() > 0) {//标签不为空
                List<String> tagList = splitToLowerList(tags);
                result = false;
                if (tagList != null && tagList.size() > 0) {
                    for (int i = 0; i < tagList.size(); i++) {
                        String tag = tagList.get(i);
                        if (!TextUtils.isEmpty(tag)) {
                            if (!tagGroupMap.containsKey(tag)) {//标签没有该项
                                result = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * containsAnyTag
     * <p>
     * 判断标签组Map中是否包含某个标签组
     */
    private boolean containsAnyTag(Map<String, Integer> tagGroupMap, String banTags) {
        boolean result = false;
        // Example: ban tags "DE,fr" against language map {fr=1} are lower-cased to ["de", "fr"]
        // and hit on "fr", returning true.
        if (!TextUtils.isEmpty(banTags) && tagGroupMap != null && tagGroupMap.size() > 0) {
            List<String> tagList = splitToLowerList(banTags);
            if (tagList != null && tagList.size() > 0) {
                for (int i = 0; i < tagList.size(); i++) {
                    String tag = tagList.get(i);
                    if (!TextUtils.isEmpty(tag)) {
                        if (tagGroupMap.containsKey(tag)) {//有交集
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * blockedByPkgIn
     * <p>
     * 包名白名单，包名不在列表中则屏蔽
     */
    private boolean blockedByPkgIn(String pkgName, TaskExtraInfo taskExtraInfo) {
        boolean result = false;
        String pkgNameIn = taskExtraInfo.getPkgnameIn();
        if (!TextUtils.isEmpty(pkgNameIn)) {
            // Package names are not lower-cased, so matching here is exact and case-sensitive,
            // unlike the tag checks.
            List<String> pkgInList = TaskUtils.splitToList(pkgNameIn);
            if (pkgInList != null && pkgInList.size() > 0) {
                // Whitelist: a non-empty list that lacks the host package blocks, e.g. list
                // ["a.b"] with package "c.d" gives true.
                if (!pkgInList.contains(pkgName)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * blockedByPkgOut
     * <p>
     * 如果包名在out中需要去屏蔽当前task
     */
    private boolean blockedByPkgOut(String pkgName, TaskExtraInfo taskExtraInfo) {
        boolean result = false;
        String pkgNameOut = taskExtraInfo.getPkgnameOut();
        if (!TextUtils.isEmpty(pkgNameOut)) {
            List<String> pkgOutList = TaskUtils.splitToList(pkgNameOut);
            // Blacklist: the task is blocked only when the host package appears in the list.
            if (pkgOutList != null && pkgOutList.size() > 0 && pkgOutList.contains(pkgName)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * splitToLowerList
     * <p>
     * 把split拆分，转小写存进list，返回
     */
    private List<String> splitToLowerList(String value) {
        List<String> tagList = null;
        if (!TextUtils.isEmpty(value)) {
            // Empty parts are dropped, so "en,,FR" becomes ["en", "fr"]; null, empty or comma-only
            // input returns null because split leaves no parts.
            String[] parts = value.split(",");
            if (parts != null && parts.length > 0) {
                tagList = new ArrayList<>();
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        tagList.add(part.toLowerCase());
                    }
                }
            }
        }
        return tagList;
    }
}
