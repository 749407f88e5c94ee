package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpResponse;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;

import java.io.File;
import java.io.IOException;

/**
 * Description:下载服务器任务模版调用
 */
class TemplateDownloadCallback implements DownloadCallback {

    final TemplateManager manager;

    TemplateDownloadCallback(TemplateManager templateManager) {
        this.manager = templateManager;
    }

    @Override
    public void onFailure(DownloadRequest request, IOException e, String url, String fileName) {
        // Failure is only logged. The stored template keeps its flag, so the next
        // checkDefaultTemplate retries.
        Logger2.log("TaskTemplateImpl down template fail:" + fileName);
    }

    @Override
    public void onSuccess(HttpResponse response, String url, String fileName, TaskTemplate taskTemplate) {
        Logger2.log("TaskTemplateImpl down template success:" + fileName);
        // Order is save, then unzip, then delete the zip. The delete runs even when saving or
        // unzipping failed; the flag reset below runs only when the template was unzipped.
        File file = manager.saveDownloadedFile(response, fileName);
        boolean unzipped = manager.unzipTemplate(file);
        //解压后删除zip包
        manager.deleteTemplate(fileName);

        if (taskTemplate != null && unzipped) {
            // Clearing the flag stops checkDefaultTemplate from downloading again while the
            // directory exists.
            taskTemplate.setUpdateTemplate(false);
            TaskStorage.getInstance().putObject("defaultTemplateKey", taskTemplate);
        }
    }
}
