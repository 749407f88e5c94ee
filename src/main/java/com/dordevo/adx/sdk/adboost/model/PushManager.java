/*
 * Holds one push-notification configuration in a process-wide singleton and turns it into a
 * delayed local notification. parseConfig fills the fields from JSON. shouldPush uses timestamps
 * and a stage index kept in KeyValueStore to decide whether a push is due. start picks and
 * preloads an image, then posts a PushShowTask after a random delay. That task reads the static
 * imageUrl and calls showImagePush or showTextPush, which pick a random message and map rule to
 * vibration and sound. parseConfig has to run first because every later step reads its fields, and
 * start does not consult shouldPush itself.
 */
package com.dordevo.adx.sdk.adboost.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.plugin.AppContext.KeyValueStore;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.PushNotifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {
    private static PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * parseConfig compares this with the stored last_push_id to detect a changed config.
     */
    public int id;
    //4种推送规则
    public int rule;
    //推送时间段
    public String localtime;
    //推送间隔时间（单位小时）
    public String silenceTime;
    //延迟推送时间（单位秒）
    public String delay;
    /**
     * Only a non-empty info array replaces this list, so an empty or missing one keeps the earlier
     * messages.
     */
    public List<PushItem> items;//推送内容
    /**
     * Follows the same rule with the img array; while it is null, pickImageUrl finds no image.
     */
    public List<ImageInfo> images;//图片地址集合

    //pushinfo对象
    public class PushItem {
        public String title;
        public String desc;
    }

    //推送图片对象
    public class ImageInfo {
        public String imageUrl;
        public String language;
        public String resolution;
        public String type;
    }

    /**
     * Any exception is caught and printed, so a failure part-way keeps the fields already
     * assigned, including the saved last_push_id.
     */
    public void parseConfig(String result) {
        String defaultLanguage = SdkConfig.language;
        PushManager pushManager = PushManager.getInstance();
        try {
            JSONObject json = new JSONObject(result);
            pushManager.id = json.optInt("id");
            // A stored -1 skips the reset; otherwise a changed id restarts the schedule through
            // resetPushState before the new id is saved.
            int lastPushId = KeyValueStore.getInt("last_push_id");
            /**
             * 推送策略变更时（即id与上次不同），重置老状态
             */
            if (lastPushId != -1 && lastPushId != pushManager.id) {
                resetPushState();
            }
            KeyValueStore.put("last_push_id", pushManager.id);//将id保存在本地
            pushManager.rule = json.optInt("rule");
            // Expected as startHour-endHour, such as 9-22. A missing key gives an empty string,
            // and then shouldPush refuses every push once a start time exists.
            pushManager.localtime = json.optString("localtime");//时间段
            pushManager.silenceTime = json.optString("silencetime");//间隔时间
            pushManager.delay = json.optString("delay");
            JSONArray infoArray = json.optJSONArray("info");
            JSONArray imgArray = json.optJSONArray("img");
            if (infoArray != null && infoArray.length() > 0) {
                List<PushItem> pushInfos = new ArrayList<PushItem>();
                for (int m = 0; m < infoArray.length(); m++) {
                    JSONObject jsonObject = infoArray.getJSONObject(m);
                    // PushItem is an inner class, so it is created through the instance. With
                    // SdkConfig.language set to de, an entry having both title_de and desc_de uses
                    // them. Otherwise it falls back to title and desc, and an entry with neither
                    // complete pair is dropped.
                    PushItem pushInfo = pushManager.new PushItem();
                    if (jsonObject.has("title_" + defaultLanguage) && jsonObject.has("desc_" + defaultLanguage)) {
                        pushInfo.title = jsonObject.optString("title_" + defaultLanguage);
                        pushInfo.desc = jsonObject.optString("desc_" + defaultLanguage);
                        pushInfos.add(pushInfo);
                    } else {
                        if (jsonObject.has("title") && jsonObject.has("desc")) {
                            pushInfo.title = jsonObject.optString("title");
                            pushInfo.desc = jsonObject.optString("desc");
                            pushInfos.add(pushInfo);
                        }
                    }
                }
                pushManager.items = pushInfos;
            }
            if (imgArray != null && imgArray.length() > 0) {
                List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                for (int m = 0; m < imgArray.length(); m++) {
                    JSONObject jsonObject = imgArray.getJSONObject(m);
                    ImageInfo pushImg = pushManager.new ImageInfo();
                    // optString gives an empty string for a missing imgurl; such entries are still
                    // kept, and start skips an empty path.
                    pushImg.imageUrl = jsonObject.optString("imgurl");
                    pushImg.language = jsonObject.optString("language");
                    pushImg.resolution = jsonObject.optString("resolution");
                    pushImg.type = jsonObject.optString("type");
                    imageInfos.add(pushImg);
                }
                pushManager.images = imageInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取推文
    public PushItem pickRandomItem() {
        // Uniform random choice; null when no messages were parsed, which both show methods treat
        // as nothing to show.
        if (null != items && items.size() > 0) {
            int index = new Random().nextInt(items.size());
            return items.get(index);
        }
        return null;//也就是元素为空的时候
    }

    //是否推送
    public boolean shouldPush() {
        if (!AdBoostSettings.pushEnabled) {
            Logger2.debug("push pushEnable return false");
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int pushIndex = KeyValueStore.getInt("last_push_index", -1);
        long lastStartTime = KeyValueStore.getLong("last_app_start_time");
        long pushTime = KeyValueStore.getLong("last_push_time");
        long currentTime = System.currentTimeMillis();
        // Hours since the schedule start, for example 5,400,000 ms gives 1.5. The last stage may
        // measure from its own previous push instead.
        double elapsedHours = (currentTime - lastStartTime) / 3.6E06;//最小时间
        Logger2.debug("push lastStartTime==>" + lastStartTime + ",currentTime==>" + currentTime + ",minTime==>" + elapsedHours
                + ",localtime==>" + localtime + ",silencetime==>" + silenceTime + ",pushIndex==>" + pushIndex);
        // Any push within 180,000 ms (3 minutes) of the last recorded one is refused, whatever the
        // stage rules say.
        if (System.currentTimeMillis() - 180000 < pushTime) {
            Logger2.debug("push less than 3 minutes");
            return false;
        }
        if (lastStartTime != -1) {
            if (TextUtils.isEmpty(localtime)) {
                Logger2.debug("push localtime is null");
                return false;
            } else {
                //格式：起始小时-结束小时
                String[] window = localtime.split("-");
                // Anything other than exactly two parts refuses the push; non-numeric parts throw
                // NumberFormatException to the caller.
                if (window != null && window.length == 2) {
                	int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
                    int firstLocalHours = Integer.parseInt(window[0]);
                    int secondLocalHours = Integer.parseInt(window[1]);
                    Logger2.debug("push currentHours==>" + currentHours + ",firstLocalHours==>" + firstLocalHours
                            + ",secondLocalHours==>" + secondLocalHours);
                    // The start hour is inclusive and the end hour exclusive: with 9-22, 21:59
                    // passes and 22:00 is refused.
                    if (currentHours < firstLocalHours || currentHours >= secondLocalHours) {
                        Logger2.debug("push time ctrl");
                        return false;//在规则以外的时间段，直接返回
                    }
                } else {
                    return false;//时间段数据有问题，直接返回
                }
            }
            //逗号分隔的间隔小时数
            String[] intervals = silenceTime.split(",");
            // Each value but the last opens a stage that runs up to the next value, and the last
            // value acts as a repeat period. Trace with 2,24,72 and the start at hour 0. At hour
            // 3, stage 0 fires because 3 is in 2..24, and index 0 is saved. At hour 30, stage 0 is
            // skipped and stage 1 fires because 30 is in 24..72. At hour 80, the last stage fires
            // because 80 >= 72 and saves last_second_push_time, so it fires again 72 hours after
            // that.
            if (intervals != null && intervals.length > 0) {
                int lastPushIndex = KeyValueStore.getInt("last_push_index", -1);
                for (int i = 0; i < intervals.length; i++) {

                    // The last stage has no index check, so once reached it can fire repeatedly; a
                    // single value such as 24 makes it the only stage.
                    if (i == (intervals.length - 1)) {
                        long lastRepeatPushTime = KeyValueStore.getLong("last_second_push_time");//发送时间
                         // Elapsed time is measured from the last repeat push only if that push
                         // came after the current schedule start, so a reset schedule counts from
                         // its start again.
                         if (lastRepeatPushTime > 0 && lastRepeatPushTime > lastStartTime) {
                            //已经推送过一次数据，用于上次活跃时间（单位小时）
                            elapsedHours = (currentTime - lastRepeatPushTime) / 3.6E06;
                        }
                        int fromHours = Integer.parseInt(intervals[i]);//初始时间
                        Logger2.debug("push pushTime==>" + lastRepeatPushTime + ",minTime==>" + elapsedHours + ",data1==>" + fromHours);
                        if (elapsedHours >= fromHours) {
                        	KeyValueStore.put("last_push_index", i);
                            KeyValueStore.put("last_push_time", System.currentTimeMillis());
                            KeyValueStore.put("last_second_push_time", System.currentTimeMillis());
                            Logger2.debug("push return true");
                            return true;
                        }
                    } else {
                        // Stages at or before the saved index are skipped, so each non-final stage
                        // fires at most once per schedule. Both ends are inclusive: at exactly 24
                        // hours with 2,24,72 and no saved index, stage 0 matches first.
                        if (i > lastPushIndex) {
                        	int fromHours = Integer.parseInt(intervals[i]);
                            int toHours = Integer.parseInt(intervals[i + 1]);
                            Logger2.debug("push minTime==>" + elapsedHours + ",data1==>" + fromHours + ",data2==>" + toHours);
                            if (elapsedHours >= fromHours && elapsedHours <= toHours) {
                            	KeyValueStore.put("last_push_index", i);
                                KeyValueStore.put("last_push_time", System.currentTimeMillis());
                                Logger2.debug("push return true");
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            Logger2.debug("push lastStartTime is null");
        }
        return false;
    }

    //重置状态
    public void resetPushState() {
    	// The start time becomes now, so stage thresholds count from this moment. Storing -1
    	// clears the stage index and both push times, which also lets the 3-minute check pass.
    	KeyValueStore.put("last_app_start_time", System.currentTimeMillis());
        KeyValueStore.put("last_push_index", -1);
        KeyValueStore.put("last_push_time", -1L);
        KeyValueStore.put("last_second_push_time", -1L);
    }

    //随机推送
    public int randomDelaySeconds() {
        if (!TextUtils.isEmpty(delay)) {
            String[] range = delay.split("-");
            if (range != null && range.length == 2) {
                int start = Integer.parseInt(range[0]);
                int end = Integer.parseInt(range[1]);
                int duration = end - start;
                // For 10-30, duration is 20 and nextInt(20) returns 0..19, so the delay is 10 to
                // 29 seconds and never reaches the end value; 5-5 gives exactly 5. A negative
                // start or an end below the start falls through to the 15 to 19 second default,
                // and non-numeric parts throw NumberFormatException.
                if (start >= 0 && duration >= 0) {
                    return (duration > 0 ? new Random().nextInt(duration) : 0) + start;
                }
            }
        }
        return new Random().nextInt(5) + 15;
    }

    //图片集合中随机取一张，同语言的优先
    public String pickImageUrl() {
        if (images == null) {
            return null;
        }
        // Entries matching SdkConfig.language come first, then English ones as a fallback. One
        // match is picked uniformly, and the result is null when nothing matches.
        List<String> languageImages = new ArrayList<String>();
        for (ImageInfo img : images) {
            String preferCode = SdkConfig.language;
            if (!TextUtils.isEmpty(preferCode) && preferCode.equals(img.language)) {
                languageImages.add(img.imageUrl);
            }
        }

        if (languageImages.size() == 0) {
            for (ImageInfo img : images) {
                if ("en".equals(img.language)) {
                    languageImages.add(img.imageUrl);
                }
            }
        }
        if (languageImages.size() > 0) {
            return languageImages.get(new Random().nextInt(languageImages.size()));
        }
        return null;
    }

    //推送主逻辑
    static String imageUrl;

    /**
     * Call only after parseConfig. The caller decides whether a push is due, and the delay in
     * seconds is converted to milliseconds for GdprManager.handler.
     */
    public static void start(final Context context) {
        //获取推送图片url及预加载这张图片
    	imageUrl = getInstance().pickImageUrl();//给imageUrl赋值
        if (!TextUtils.isEmpty(imageUrl)) {
            // Preloading begins now so the bitmap may be ready when the delay ends; the task shows
            // text whenever ImageLoader has no bitmap for this URL at that moment.
            imageUrl = SdkConfig.buildImageUrl(SdkConfig.imgDomain, imageUrl);
            //预加载图片
            ImageLoader.getInstance().preload(imageUrl);//传入图片链接
        }
        //随机延时后，显示推送
        GdprManager.handler.postDelayed(new PushShowTask(context),getInstance().randomDelaySeconds() * 1000);
    }

    //图片推送
    static void showImagePush(Context context, Bitmap image) {
        // A tap opens the host app's launch activity with push_intent_click set, and SINGLE_TOP
        // reuses that activity if it is already on top. getLaunchIntentForPackage returns null
        // when the app has no launcher activity.
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        resultIntent.putExtra("push_intent_click", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 100 is shared with showTextPush, and the mutability flag is mandatory on
        // current Android.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                100,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE);

        PushManager.PushItem pushInfo = PushManager.getInstance().pickRandomItem();
        if (pushInfo == null) {
            Logger2.debug("push action pushInfo is null");
            return;
        }
        int smallIcon = smallIcons[new Random().nextInt(smallIcons.length)];
        String title = pushInfo.title;
        String content = pushInfo.desc;

        boolean shouldVibrate = false;
        boolean shouldSound = false;
        boolean shouldLightup = false;

        // rule 0 gives vibration and sound, 1 vibration only, 2 neither, and 3 sound only; any
        // other value is silent too, and lights stay off in every case.
        switch (PushManager.getInstance().rule) {
            case 0:
                shouldVibrate = true;
                shouldSound = true;
                break;
            case 1:
                shouldVibrate = true;
                break;
            case 2:
                break;
            case 3:
                shouldSound = true;
                break;
        }

        PushNotifier notifier = new PushNotifier(context);

        notifier.showImageNotification(resultPendingIntent,
                smallIcon,
                getAppIconBitmap(context),
                image,
                "",
                title,
                content,
                shouldVibrate,
                shouldSound,
                shouldLightup);
    }

    //文字推送
    static void showTextPush(Context context) {
        // Uses the same intent, message choice and rule mapping as showImagePush, only without the
        // large picture.
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        resultIntent.putExtra("push_intent_click", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                100,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE);

        PushManager.PushItem pushInfo = PushManager.getInstance().pickRandomItem();
        if (pushInfo == null) {
            Logger2.debug("push action pushInfo is null");
            return;
        }

        int smallIcon = smallIcons[new Random().nextInt(smallIcons.length)];
        String title = pushInfo.title;
        String content = pushInfo.desc;

        boolean shouldVibrate = false;
        boolean shouldSound = false;
        boolean shouldLightup = false;

        switch (PushManager.getInstance().rule) {
            case 0:
                shouldVibrate = true;
                shouldSound = true;
                break;
            case 1:
                shouldVibrate = true;
                break;
            case 2:
                break;
            case 3:
                shouldSound = true;
                break;
        }

        PushNotifier notifier = new PushNotifier(context);

        notifier.showTextNotification(resultPendingIntent,
                smallIcon,
                getAppIconBitmap(context),
                "",
                title,
                content,
                shouldVibrate,
                shouldSound,
                shouldLightup);
    }

    /**
     * Both show methods index this array at random for the small icon, so it must stay non-empty.
     */
    public static final int[] smallIcons = new int[]{
            android.R.drawable.star_on,
            android.R.drawable.ic_input_add,
    };

    /**
     * Prefers a bitmap that ImageLoader holds under the SdkConfig.channelCode key; otherwise it
     * renders the app's own icon.
     */
    private static Bitmap getAppIconBitmap(Context context) {
        if (!TextUtils.isEmpty(SdkConfig.channelCode)) {
            Bitmap appIconBitmap = ImageLoader.getInstance().getBitmap(SdkConfig.channelCode);
            if (appIconBitmap != null) {
                return appIconBitmap;
            }
        }
        //没有ChannelCode或者ChannelCode设置错误
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        Drawable appIcon = pm.getApplicationIcon(ai);
        // An adaptive icon (Android 8+) is no BitmapDrawable, so the icon is drawn into a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        appIcon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
