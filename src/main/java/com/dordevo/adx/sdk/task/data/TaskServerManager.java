/*
 * Shared helper that preloads images through one lazily created ImageLoader, which getImageLoader
 * exposes. reload asks TemplateManager to check the default template.
 */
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

    /**
     * Static and created on first use by either preloadImage or getImageLoader, so both share one
     * loader.
     */
    private static ImageLoader imageLoader;

    public void preloadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://res.example/res/1/" + url;
            }
            if (imageLoader == null) {
                imageLoader = new ImageLoader();
            }
            imageLoader.preload(url);
        }
    }

    public void reload() {
        TemplateManager.getInstance().checkDefaultTemplate();
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

}
