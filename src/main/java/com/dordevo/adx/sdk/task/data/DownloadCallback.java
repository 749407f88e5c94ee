package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpResponse;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;

import java.io.IOException;

/**
 * Description:模板下载回调
 */
public interface DownloadCallback {

    /**
     * 下载成功回调
     *
     * @param response 返回结果
     */
    void onSuccess(HttpResponse response, String url, String fileName, TaskTemplate taskTemplate);

    /**
     * 下载失败回调
     *
     * @param request  请求体
     * @param e        异常
     * @param url      下载地址
     * @param fileName 文件名
     */
    void onFailure(DownloadRequest request, IOException e, String url, String fileName);
}
