package com.dordevo.adx.sdk.task.data;

import android.text.TextUtils;

import com.dordevo.adx.sdk.rule.ImageLoader;

public class TaskServerManager {

    private TaskServerManager() {
    }

    private static final TaskServerManager instance = new TaskServerManager();

    public static TaskServerManager getInstance() {
        return instance;
    }

    private static ImageLoader requestClient;

    public void setServerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://res.example/res/1/" + url;
            }
            if (requestClient == null) {
                requestClient = new ImageLoader();
            }
            requestClient.preload(url);
        }
    }

    public void reload() {
        TemplateManager.getInstance().checkDefaultTemplate();
    }

    public ImageLoader getRequestClient() {
        if (requestClient == null) {
            requestClient = new ImageLoader();
        }
        return requestClient;
    }

}
