/*
 * Adapts an HttpCallback to a DownloadCallback by keeping the url, file name and template given at
 * construction and adding them to each result it passes on.
 */
package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpCallback;
import com.dordevo.adx.sdk.rule.http.HttpResponse;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;

import java.io.IOException;

/**
 * Description:模板下载请求回调，将下载结果连同下载地址、文件名和模板对象转发给DownloadCallback
 */
public class TemplateDownloadTask implements HttpCallback {

    private String url;
    private String fileName;
    private DownloadCallback callback;
    /**
     * The template goes only to onSuccess; a failure passes on just the url and file name.
     */
    private TaskTemplate templateBean;

    public TemplateDownloadTask(String url, String fileName,
                                TaskTemplate taskTemplate, DownloadCallback callback) {
        this.url = url;
        this.fileName = fileName;
        this.callback = callback;
        this.templateBean = taskTemplate;
    }

    @Override
    public void onFailure(DownloadRequest request, IOException e) {
        // With a null callback, both results are dropped silently.
        if (this.callback != null) {
            this.callback.onFailure(request, e, this.url, this.fileName);
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (this.callback != null) {
            this.callback.onSuccess(response, this.url, this.fileName, this.templateBean);
        }
    }
}
