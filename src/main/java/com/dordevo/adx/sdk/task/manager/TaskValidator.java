package com.dordevo.adx.sdk.task.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskConfig;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.data.TaskDataManager;
import com.dordevo.adx.sdk.task.data.TaskServerManager;
import com.dordevo.adx.sdk.task.execution.TaskQuery;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.util.List;

/**
 * Task validation, delay checks, and preloading.
 */
public class TaskValidator {
    private static final TaskValidator instance = new TaskValidator();

    private TaskValidator() {
    }

    public static TaskValidator getInstance() {
        return instance;
    }

    /**
     * Check whether the task delay time has elapsed.
     */
    public boolean isDelayPassed() {
        // The first call only records the start time and returns false; the delay window is
        // measured from that first call.
        boolean delayPassed = false;
        long nowTime = System.currentTimeMillis();
        if (TaskConstants.taskStartTime <= 0L) {
            TaskConstants.taskStartTime = nowTime;
        } else {
            TaskConfig taskControl = TaskDataManager.getInstance().getControl();
            // With no control config, any call after the first counts as delay passed.
            if (taskControl != null) {
                long delayTime = taskControl.getTaskDelayTime();
                // Whole seconds, truncated. Example: 29,999 ms elapsed gives 29, which is still
                // below a delay of 30.
                long intervalSeconds = (nowTime - TaskConstants.taskStartTime) / 1000;
                TaskUtils.log("delayTime:" + delayTime + " intervalTime:" + intervalSeconds);
                // A negative interval means the clock went backwards; the window restarts from
                // now.
                if (intervalSeconds < 0) {  // data anomaly, reset
                    TaskConstants.taskStartTime = nowTime;
                    return false;
                } else if (intervalSeconds < delayTime) {
                    return false;
                }
            }
            delayPassed = true; //show task
        }
        return delayPassed;
    }

    /**
     * Check image loading status for interstitial (in-page) tasks.
     */
    public boolean checkInterstitialImage(Context ctx, Task task) {
        // Returns false for a null task. The task content is assumed non-null.
        boolean interstitialImage = false;
        String interstitialUrl;
        if (task != null) {
            TaskContent taskContent = task.getTaskContent();
            // Only the "photo" style needs a cached image; any other style is ready at once.
            if ("photo".equals(taskContent.getSdkInterStyle())) {
                if (TaskUtils.isPortrait(ctx)) {
                    interstitialUrl = taskContent.getSdkIntersPortraitImg();
                } else {
                    interstitialUrl = taskContent.getSdkIntersLandscapeImg();
                }
                // With no URL for the current orientation, the style falls back to "default" for
                // later rendering.
                if (TextUtils.isEmpty(interstitialUrl)) {
                    taskContent.setSdkInterStyle("default");
                }
                // On a cache miss the URL is handed to the server manager for download, and the
                // task reports not ready until a later call finds the image.
                boolean imageExist = TextUtils.isEmpty(interstitialUrl)
                        || TaskServerManager.getInstance().getImageLoader().isCached(interstitialUrl);
                if (!imageExist) {
                    // Image not cached yet: request it and report not ready
                    TaskServerManager.getInstance().preloadImage(interstitialUrl);
                    return false;
                }
            }
            interstitialImage = true;
        }
        return interstitialImage;
    }

    /**
     * Check native ad image loading status.
     */
    public boolean checkNativeImage(Task task) {
        boolean nativeImage = false;
        if (task != null) {
            TaskContent taskContent = task.getTaskContent();
            // Same rule as the interstitial check, but with one image that does not depend on
            // orientation.
            if ("photo".equals(taskContent.getSdkNativeStyle())) {
                String nativeUrl = taskContent.getSdkNativePromoteImg();
                if (TextUtils.isEmpty(nativeUrl)) {
                    taskContent.setSdkNativeStyle("default");
                }
                boolean imageExist = TextUtils.isEmpty(nativeUrl)
                        || TaskServerManager.getInstance().getImageLoader().isCached(nativeUrl);
                if (!imageExist) {
                    // Image not cached yet: request it and report not ready
                    TaskServerManager.getInstance().preloadImage(nativeUrl);
                    return false;
                }
            }
            nativeImage = true;
        }
        return nativeImage;
    }

    /**
     * Schedules the user persona build.
     */
    public void preloadTasks() {
        // Runs through the TaskQuery executor, not inline, and returns before the persona is
        // built.
        TaskQuery.execute(new TaskPreloadRunnable(this));
    }

    /**
     * Check whether task display location matches the requested scene.
     */
    public boolean isLocationAllowed(Task task, String sceneLocationType, boolean isList) {
        // A null or empty location list allows every scene. A list with "none" is never allowed.
        // For the task list, any other list is allowed. Otherwise the list must contain the scene
        // type, and a list of only "list" is always refused. Any exception, such as a null task,
        // gives false.
        boolean check = false;
        try {
            List<String> locationTypeList = task.getLocationTypeList();
            if (locationTypeList != null && locationTypeList.size() > 0) {
                if (!locationTypeList.contains("none") && !(!isList && locationTypeList.size() == 1 && locationTypeList.contains("list"))) {
                    if (isList) {
                        check = true;
                    } else {
                        if (locationTypeList.contains(sceneLocationType))
                            check = true;
                    }
                }
            } else {
                check = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }
}
