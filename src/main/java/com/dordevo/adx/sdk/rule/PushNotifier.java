/*
 * Builds and posts notifications from one shared builder setup for content intent, icons, texts,
 * alert defaults and auto-cancel; the image variant adds a big-picture style. From Android 8 each
 * build first registers the "push" channel and attaches the builder to it.
 */
package com.dordevo.adx.sdk.rule;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Posts the SDK's push notifications, on its own channel from Android 8.
 */
public class PushNotifier {
    private static final String CHANNEL_ID = "push";
    /**
     * Static and pre-incremented, so ids start at 1 and each post gets a new id across all
     * instances, leaving earlier notifications in place.
     */
    private static int notificationId;
    private final Context context;
    private final NotificationManager manager;

    public PushNotifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showImageNotification(PendingIntent intent, int smallIcon, Bitmap largeIcon, Bitmap picture, String ticker,
                                      String title, String text, boolean vibrate, boolean sound, boolean lights) {
        Notification.Builder builder = builder(intent, smallIcon, largeIcon, ticker, title, text, vibrate, sound, lights);
        builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        manager.notify(++notificationId, builder.build());
    }

    public void showTextNotification(PendingIntent intent, int smallIcon, Bitmap largeIcon, String ticker,
                                     String title, String text, boolean vibrate, boolean sound, boolean lights) {
        manager.notify(++notificationId, builder(intent, smallIcon, largeIcon, ticker, title, text, vibrate, sound, lights).build());
    }

    private Notification.Builder builder(PendingIntent intent, int smallIcon, Bitmap largeIcon, String ticker,
                                         String title, String text, boolean vibrate, boolean sound, boolean lights) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels are required from API 26; registering an existing id again does not create
            // a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Each flag adds its default: vibrate and sound without lights give DEFAULT_VIBRATE |
        // DEFAULT_SOUND, and all false gives 0.
        int defaults = (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0)
                | (lights ? Notification.DEFAULT_LIGHTS : 0);
        // Auto-cancel removes the notification when the user taps it.
        return builder.setContentIntent(intent).setSmallIcon(smallIcon).setLargeIcon(largeIcon).setTicker(ticker)
                .setContentTitle(title).setContentText(text).setDefaults(defaults).setAutoCancel(true);
    }
}
