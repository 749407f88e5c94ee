/*
 * Decides when to post a self-ad push notification, and then posts it. loadConfig fills the
 * singleton's rule, localTime, pushTime and mutex from JSON. shouldPush gates each push by hour of
 * day and by hours since the last app start, and records each push it allows in
 * AppContext.KeyValueStore. showPush picks a push-placement ad through SelfAdManager and posts it,
 * with vibration and sound chosen by rule. Until loadConfig sets localTime, shouldPush returns
 * false at the local-time check, and rule stays 0, which turns on both vibration and sound.
 */
package com.dordevo.adx.sdk.adboost.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.adboost.receiver.MonitorReceiver;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.AdSerializer;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.PushNotifier;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class OptPushManager {
    /**
     * Created eagerly behind a private constructor, so every method reads and writes this one
     * object's fields.
     */
    private static OptPushManager instance = new OptPushManager();
    public int rule;
    /**
     * localTime holds an "H1-H2" hour window and pushTime a comma-separated list of hour marks.
     * optString leaves each one empty when its key is missing, which makes shouldPush return
     * false.
     */
    public String localTime, pushTime;
    /**
     * Read only by isMutexOn, where 1 means on and any other value, including the default 0, means
     * off.
     */
    public int mutex;

    private OptPushManager() {
    }

    public static OptPushManager getInstance() {
        return instance;
    }

    public boolean isMutexOn() {
        Logger2.debug("opt push mutex = " + mutex);
        return mutex == 1 ? true : false;
    }

    /**
     * Only the JSONObject constructor can throw here, so malformed JSON leaves all four fields
     * unchanged. Valid JSON overwrites all four, with 0 or an empty string for any missing key.
     */
    public void loadConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            Logger2.debug("opt push data is null");
            return;
        }
        OptPushManager mgr = OptPushManager.getInstance();
        try {
            Logger2.debug("opt push load data");
            JSONObject jsonObject = new JSONObject(json);
            mgr.rule = jsonObject.optInt("rule");
            mgr.localTime = jsonObject.optString("localtime");
            mgr.pushTime = jsonObject.optString("pushtime");
            mgr.mutex = jsonObject.optInt("mutex");
        } catch (Exception e) {
            Logger2.error("opt push load data exception", e);
        }
    }

    /**
     * A true result has already been recorded as a push. Each pushTime entry except the last opens
     * a window up to the next entry, and fires once as tracked by last_opt_push_index. The last
     * entry repeats every that many hours.
     */
    public boolean shouldPush() {
        if (!AdBoostSettings.pushEnabled) {
            Logger2.debug("opt push pushEnable return false");
            return false;
        }

        //有自有数据
        if (!SelfAdManager.canShowSelfAd(AdPlacement.pushPlacement, null)) {
            Logger2.debug("opt push hasPush return false");
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int pushIndex = AppContext.KeyValueStore.getInt("last_opt_push_index", -1);
        long lastStartTime = AppContext.KeyValueStore.getLong("last_app_start_time");
        long currentTime = System.currentTimeMillis();
        // Fractional hours since the last app start, so 90 minutes gives 1.5.
        double elapsedHours = (double) (currentTime - lastStartTime) / (60 * 60 * 1000);
        Logger2.debug("opt push hasPush lastStartTime==>" + lastStartTime + ",currentTime==>" + currentTime + ",minTime==>" + elapsedHours
                + ",localtime==>" + localTime + ",pushtime==>" + pushTime + ",pushIndex==>" + pushIndex);
        // When the stored start time is -1, no check runs and the result is false.
        if (lastStartTime != -1) {
            //判断本地时间是否满足
            if (TextUtils.isEmpty(localTime)) {
                Logger2.debug("opt push localtime is null");
                return false;
            }
            // localTime must split into exactly two parts, and any other shape falls through to
            // false. A part that is not an integer, here or in pushTime, makes Integer.parseInt
            // throw NumberFormatException out of this method.
            String[] timeArray = localTime.split("-");
            if (timeArray != null && timeArray.length == 2) {
                int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
                int firstLocalHours, secondLocalHours;
                firstLocalHours = Integer.parseInt(timeArray[0]);
                secondLocalHours = Integer.parseInt(timeArray[1]);
                Logger2.debug("opt push currentHours==>" + currentHours + ",firstLocalHours==>" + firstLocalHours + ",secondLocalHours==>" + secondLocalHours);
                // The start hour is included and the end hour excluded, so with "9-22" hours 9 to
                // 21 pass. A start after the end, such as "22-6", rejects every hour.
                if (currentHours < firstLocalHours || currentHours >= secondLocalHours) {
                    Logger2.debug("opt push time ctrl");
                    return false;
                }

                //判断频次
                if (TextUtils.isEmpty(pushTime)) {
                    Logger2.debug("opt push time is null");
                    return false;
                }
                // With "2,6,24" and no earlier push, entry 0 fires at 3 hours because 3 is in [2,
                // 6]. At 7 hours entry 1 fires because 7 is in [6, 24]. At 30 hours the last entry
                // fires because 30 >= 24, and after that it fires every 24 hours after the
                // previous repeat push.
                String[] pushTimeArray = pushTime.split(",");
                if (pushTimeArray != null && pushTimeArray.length > 0) {
                    for (int i = 0; i < pushTimeArray.length; i++) {
                        if (i == pushTimeArray.length - 1) {
                            long lastRepeatPushTime = AppContext.KeyValueStore.getLong("last_opt_second_push_time");
                            // The repeat push is timed from the last repeat only when that repeat
                            // came after the current app start. A newer app start therefore resets
                            // the count to hours since start.
                            if (lastRepeatPushTime > 0 && lastRepeatPushTime > lastStartTime) {
                                elapsedHours = (double) (currentTime - lastRepeatPushTime) / (60 * 60 * 1000);
                            }
                            int fromHours;
                            fromHours = Integer.parseInt(pushTimeArray[i]);
                            Logger2.debug("opt push pushTime==>" + lastRepeatPushTime + ",minTime==>" + elapsedHours + ",data1==>" + fromHours);
                            if (elapsedHours >= fromHours) {
                                AppContext.KeyValueStore.put("last_opt_push_index", i);
                                AppContext.KeyValueStore.put("last_opt_push_time", System.currentTimeMillis());
                                AppContext.KeyValueStore.put("last_opt_second_push_time", System.currentTimeMillis());
                                Logger2.debug("opt push return true");
                                return true;
                            }
                        } else {
                            // Entries up to the stored index are skipped. Both bounds are
                            // inclusive, so an elapsed time equal to a shared bound matches the
                            // earlier entry.
                            if (i > pushIndex) {
                                int fromHours, toHours;
                                fromHours = Integer.parseInt(pushTimeArray[i]);
                                toHours = Integer.parseInt(pushTimeArray[i + 1]);
                                Logger2.debug("opt push minTime==>" + elapsedHours + ",data1==>" + fromHours + ",data2==>" + toHours);
                                if (elapsedHours >= fromHours && elapsedHours <= toHours) {
                                    AppContext.KeyValueStore.put("last_opt_push_index", i);
                                    AppContext.KeyValueStore.put("last_opt_push_time", System.currentTimeMillis());
                                    Logger2.debug("opt push return true");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger2.debug("opt push return false");
        return false;
    }

    /**
     * Does not call shouldPush. For the push placement, pickSelfAd makes a fresh weighted pick and
     * returns null when no usable ad has a positive weight, so nothing is posted. Any exception is
     * logged and swallowed.
     */
    public void showPush(Context context) {
        try {
            SelfAdData selfAdData = SelfAdManager.pickSelfAd(AdPlacement.pushPlacement);
            if (selfAdData == null || context == null) {
                Logger2.debug("opt push show SelfAdData or Context is null");
                return;
            }
            selfAdData.adtype = AdPlacement.pushPlacement;
            String title = selfAdData.title;
            String desc = selfAdData.sdesc;
            Bitmap bitmap;
            // No image is fetched here: the icon is used only if ImageLoader already holds it, and
            // the bundled placeholder is used otherwise.
            if (ImageLoader.getInstance().isCached(selfAdData.iconurl)) {
                bitmap = ImageLoader.getInstance().getBitmap(selfAdData.iconurl);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dordevo_placeholder);
            }
            selfAdData.res = selfAdData.icon;
            if (AdBoostSettings.reportEnabled) {
                //上报展示
                AdReporter.report(AdPlacement.pushPlacement, null, AdReporter.SHOW, selfAdData);
            }
            // adtype and res are set above, before both the show report and AdSerializer.toJson,
            // so both carry them.
            Intent intent = new Intent(context, MonitorReceiver.class);
            intent.setAction("com.android.app.START_REFERRER");
            intent.putExtra("selfAdData", AdSerializer.toJson(selfAdData));
            intent.putExtra("packageName", context.getPackageName());
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent, and
            // FLAG_IMMUTABLE stops other apps from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() / 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            boolean shouldVibrate, shouldSound;
            int rule = getInstance().rule;
            Logger2.debug("opt push rule==>" + rule);
            // Rule 0 sets both flags, 1 only shouldVibrate, 3 only shouldSound. Rule 2 and any
            // unknown value set neither.
            switch (rule) {
                case 0:
                    shouldVibrate = true;
                    shouldSound = true;
                    break;
                case 1:
                    shouldVibrate = true;
                    shouldSound = false;
                    break;
                case 2:
                    shouldVibrate = false;
                    shouldSound = false;
                    break;
                case 3:
                    shouldVibrate = false;
                    shouldSound = true;
                    break;
                default:
                    shouldVibrate = false;
                    shouldSound = false;
                    break;
            }
            PushNotifier notifier = new PushNotifier(context);
            notifier.showTextNotification(pendingIntent, android.R.drawable.star_on, bitmap, "", title, desc, shouldVibrate, shouldSound, false);
            Logger2.debug("opt push show");
        } catch (Exception e) {
            Logger2.error("opt push show error", e);
        }
    }
}
