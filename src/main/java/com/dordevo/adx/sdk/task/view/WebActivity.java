/*
 * Hosts one WebView that loads the task list template or the task detail template, chosen by the
 * "taskListKey" extra, and answers the pages' calls for data and taps. getOfferData fills the
 * tasks field that onOfferClick and openTaskDetail index into, so those calls act only after the
 * list data was fetched. showDetailPage sets detailTask, which getTaskDetailData and
 * openCurrentOffer read. Closing an instance opened as the list clears
 * TaskConstants.taskListOpened and reports the close.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.bridge.BridgeHost;
import com.dordevo.adx.sdk.rule.bridge.BridgeManager;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.actuator.TaskRendererFactory;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.data.TaskStorage;
import com.dordevo.adx.sdk.task.data.TemplateManager;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.execution.TaskOfferModule;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.manager.TaskTextLocalizer;
import com.dordevo.adx.sdk.task.manager.TaskWebViewManager;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template pages: the task list ("taskListKey") or the detail page of the task shown at
 * "locationTypeKey" ("taskDetailKey"). The pages reach it through OfferBridge.offer (TaskOfferModule).
 */
public class WebActivity extends Activity implements BridgeHost {

    private WebView webView;
    private boolean taskList;
    private List<Task> tasks;
    private Task detailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is cleared before OfferBridge is registered, so calls from this page are
        // answered by the TaskOfferModule registered here.
        BridgeManager.getInstance().clear();
        BridgeManager.getInstance().createBridge("OfferBridge").register(TaskOfferModule.class);
        webView = new WebView(this);
        TaskWebViewManager.getInstance().setup(this, webView, true, null, null, null);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        taskList = getIntent().getBooleanExtra("taskListKey", false);
        // The actuator saved under the "locationTypeKey" extra supplies the detail task; when it
        // is null and this is not the list, no page is loaded.
        TaskActuator actuator = TaskActuatorImpl.getInstance().loadActuator(getIntent().getStringExtra("locationTypeKey"));
        if (taskList) {
            showTaskList();
        } else if (actuator != null) {
            showDetailPage(actuator.getTask(), TaskUtils.getTaskRule(actuator.getTask()));
        }
    }

    public void showTaskList() {
        // The second argument picks the template: false here for the list, true in showDetailPage
        // for the detail page.
        webView.loadUrl(TemplateManager.getInstance().getTemplateUrl(null, false));
    }

    public void showDetailPage(Task task, TaskRule rule) {
        detailTask = task;
        TaskEventReporter.getInstance().reportDetailPage(task);
        webView.loadUrl(TemplateManager.getInstance().getTemplateUrl(null, true));
    }

    /**
     * The list page's data in the offer wall's form: the page header (TaskManager.showTaskPage),
     * its texts and the listed tasks, each reported as shown; a task's "coins" is its reward text.
     */
    public JSONObject getOfferData() {
        JSONObject json = new JSONObject();
        try {
            // Header entries are copied as-is to the top level and headTitle is also exposed as
            // offerTipTitle; with no stored header only the keys set below appear.
            Map<String, String> head = (Map<String, String>) TaskStorage.getInstance().getObject("taskListHeadKey");
            if (head != null) {
                for (Map.Entry<String, String> entry : head.entrySet()) {
                    json.putOpt(entry.getKey(), entry.getValue());
                }
                json.putOpt("offerTipTitle", head.get("headTitle"));
            }
            json.putOpt("offerTip", TaskTextLocalizer.getInstance().getEarnRewardsText());
            // These stay empty at the top level; toJson writes offerCoins into each task's own
            // object, not into this one.
            json.putOpt("offerCoins", "");
            json.putOpt("offerTipComplete", "");
            // Replaced on every call, so a position sent to onOfferClick or openTaskDetail indexes
            // the list from the latest call; a null result yields an empty "list" array.
            tasks = (List<Task>) TaskQuery.getInstance().queryTask(true, TaskConstants.taskListReqType, "list");
            JSONArray array = new JSONArray();
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                Task task = tasks.get(i);
                // Each task is marked with location "list" and the list enter type before its show
                // report, so the report and a later detail start carry that location.
                task.setShowLocationType("list");
                task.setEnterType(TaskConstants.taskListEnterType);
                TaskEventReporter.getInstance().reportShow(task, "list");
                array.put(toJson(task));
            }
            json.putOpt("list", array);
        } catch (JSONException e) {
            Logger2.logError(e);
        }
        return json;
    }

    public void onOfferClick(int pos) {
        if (tasks != null && pos < tasks.size()) {
            // Saved under "list" before execute, so code that loads the actuator by that key gets
            // this task.
            TaskActuator actuator = TaskRendererFactory.create(tasks.get(pos));
            TaskActuatorImpl.getInstance().saveActuator("list", actuator);
            actuator.execute(this);
        }
    }

    public void openTaskDetail(int pos) {
        if (tasks != null && pos < tasks.size()) {
            showDetailPage(tasks.get(pos), TaskUtils.getTaskRule(tasks.get(pos)));
        }
    }

    public JSONObject getTaskDetailData() {
        JSONObject json = new JSONObject();
        try {
            if (detailTask != null) {
                // With no detail task the page gets an empty object; otherwise the task's JSON
                // plus showTaskTitle set to 1.
                json = toJson(detailTask).putOpt("showTaskTitle", 1);
            }
        } catch (JSONException e) {
            Logger2.logError(e);
        }
        return json;
    }

    /**
     * Start on the detail page runs the task.
     */
    public void openCurrentOffer() {
        if (detailTask != null) {
            TaskActuator actuator = TaskRendererFactory.create(detailTask);
            // Saved under the task's own location type, such as "list" for a task opened from the
            // list, and run with start rather than execute.
            TaskActuatorImpl.getInstance().saveActuator(detailTask.getShowLocationType(), actuator);
            actuator.start(this);
        }
    }

    /**
     * Builds one task's page object: id, state and content texts always, and the reward fields
     * only when the task has a rule. With a reward count of 20 and a rewards name of coins,
     * "coins" becomes "+20 coins" and offerTipEarn the localized start text followed by " +20".
     */
    private JSONObject toJson(Task task) throws JSONException {
        TaskContent content = task.getTaskContent();
        TaskRule rule = TaskUtils.getTaskRule(task);
        JSONObject json = new JSONObject();
        json.putOpt("id", task.getId());
        json.putOpt("state", task.getTaskState());
        json.putOpt("title", content.getTitle());
        json.putOpt("sdesc", content.getsDesc());
        json.putOpt("icon", content.getIcon());
        if (rule != null) {
            String reward = "+" + TaskUtils.getRewardsCount(task, rule);
            json.putOpt("ldesc", rule.getDetailCopy());
            json.putOpt("coins", reward + " " + rule.getRewardsName());
            json.putOpt("offerTipEarn", TaskTextLocalizer.getInstance().getStartText() + " " + reward);
            json.putOpt("offerCoins", rule.getRewardsName());
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        // Only a list instance resets taskListOpened and reports the close; a detail-only instance
        // leaves both alone.
        if (taskList) {
            TaskConstants.taskListOpened = false;
            TaskEventReporter.getInstance().reportTaskListClose();
        }
        super.onDestroy();
    }
}
