package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.data.TaskEventReporter;
import com.dordevo.adx.sdk.task.data.TemplateManager;
import com.dordevo.adx.sdk.task.execution.TaskActuatorImpl;
import com.dordevo.adx.sdk.task.manager.TaskWebViewManager;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * The template pages: the task list ("taskListKey") or the detail page of the task shown at
 * "locationTypeKey" ("taskDetailKey").
 */
public class WebActivity extends Activity {

    private WebView webView;
    private boolean taskList;
    Task detailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        TaskWebViewManager.getInstance().setup(this, webView, true, null, null, null);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        taskList = getIntent().getBooleanExtra("taskListKey", false);
        TaskActuator actuator = TaskActuatorImpl.getInstance().loadActuator(getIntent().getStringExtra("locationTypeKey"));
        if (taskList) {
            showTaskList();
        } else if (actuator != null) {
            showDetailPage(actuator.getTask(), TaskUtils.getTaskRule(actuator.getTask()));
        }
    }

    public void showTaskList() {
        webView.loadUrl(TemplateManager.getInstance().getTemplateUrl(null, false));
    }

    public void showDetailPage(Task task, TaskRule rule) {
        detailTask = task;
        TaskEventReporter.getInstance().reportDetailPage(task);
        webView.loadUrl(TemplateManager.getInstance().getTemplateUrl(null, true));
    }

    @Override
    protected void onDestroy() {
        if (taskList) {
            TaskConstants.taskListOpened = false;
            TaskEventReporter.getInstance().reportTaskListClose();
        }
        super.onDestroy();
    }
}
