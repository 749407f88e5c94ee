/*
 * Abstract base whose package-private parse methods forward each call unchanged to the
 * TaskJsonParser singleton and return its result. parseAndStore is the only public entry point: it
 * hands the JSON and the TaskStorage singleton to TaskJsonParser, which writes what it parses
 * through TaskStorage. Any exception from parsing or storing is caught and printed, so a malformed
 * payload never reaches the caller.
 */
package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskExtraInfo;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.manager.TaskJsonParser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Delegates task JSON parsing to TaskJsonParser.
 */
public abstract class TaskDataParser {
    Task parseTask(JSONObject object) {
        return TaskJsonParser.getInstance().parseTask(object);
    }

    TaskConfig parseControl(JSONObject object) {
        return TaskJsonParser.getInstance().parseControl(object);
    }

    TaskContent parseTaskDetail(JSONObject object, Map<String, String> langMap, String activeId) {
        return TaskJsonParser.getInstance().parseTaskDetail(object, langMap, activeId);
    }

    List<TaskRule> parseRewards(Map<String, Task> map, JSONObject object, Map<String, String> langMap,
                                String activeId, String taskId) {
        return TaskJsonParser.getInstance().parseRewards(map, object, langMap, activeId, taskId);
    }

    TaskExtraInfo parseTaskExtra(JSONObject extra) {
        return TaskJsonParser.getInstance().parseTaskExtra(extra);
    }

    public void parseAndStore(JSONObject taskJson) {
        try {
            TaskStorage storage = TaskStorage.getInstance();
            TaskJsonParser.getInstance().parseAndStore(storage, taskJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
