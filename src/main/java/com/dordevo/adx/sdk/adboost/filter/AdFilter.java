package com.dordevo.adx.sdk.adboost.filter;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.RewardListener;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Offer tasks from their start (a click) to their reward. An install task is done once its app is
 * installed, a follow task once the person is back in the app. A done task pays coins * ratio to
 * the reward listener and is filtered out of the self ads from then on. Both lists are kept in
 * the store.
 */
public class AdFilter {
    private static ArrayList<SelfAdData> startedTasks = new ArrayList<SelfAdData>();
    private static ArrayList<String> doneTasks = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    public static void init() {
        Object started = AppContext.KeyValueStore.getObject("adboost_started_tasks");
        Object done = AppContext.KeyValueStore.getObject("adboost_done_tasks");
        startedTasks = started instanceof ArrayList ? (ArrayList<SelfAdData>) started : new ArrayList<SelfAdData>();
        doneTasks = done instanceof ArrayList ? (ArrayList<String>) done : new ArrayList<String>();
    }

    private static String taskKey(SelfAdData ad) {
        return ad.tasktype + "|" + ad.pkgname + "|" + ad.socialid + "|" + ad.pageid;
    }

    public static boolean isFiltered(SelfAdData ad) {
        return doneTasks.contains(taskKey(ad));
    }

    /**
     * Keeps a copy of the ad, with the coins the task pays at its start.
     */
    public static void startTask(SelfAdData ad) {
        if (!TextUtils.isEmpty(ad.tasktype) && !isFiltered(ad)) {
            try {
                startedTasks.add((SelfAdData) ad.clone());
                save();
            } catch (CloneNotSupportedException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * With a null listener the one set by SelfAgent.setTaskActivedListener is used; without any,
     * the tasks wait.
     */
    public static void executeReward(RewardListener listener) {
        if (listener == null) {
            listener = SelfAgent.activeListener;
        }
        if (listener == null) {
            return;
        }
        for (Iterator<SelfAdData> it = startedTasks.iterator(); it.hasNext(); ) {
            SelfAdData task = it.next();
            if (isDone(task)) {
                it.remove();
                if (!doneTasks.contains(taskKey(task))) {
                    doneTasks.add(taskKey(task));
                    listener.onReward(AppContext.context, (int) (task.coins * AdBoostSettings.ratio));
                }
            }
        }
        save();
    }

    private static boolean isDone(SelfAdData task) {
        if (!AdPlacement.installPlacement.equals(task.tasktype)) {
            return true;
        }
        try {
            AppContext.context.getPackageManager().getPackageInfo(task.pkgname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void save() {
        AppContext.KeyValueStore.putObject("adboost_started_tasks", startedTasks);
        AppContext.KeyValueStore.putObject("adboost_done_tasks", doneTasks);
    }
}
