/*
 * On each start, logs the current time on a separate thread, then asks AlarmManager to deliver a
 * broadcast to AlarmReceiver after TIME_INTERVAL. API 23 and newer get an exact one-shot alarm
 * that may fire while the device is idle, API 19 to 22 an exact one-shot alarm, and older versions
 * a repeating alarm.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Date;

public class MyServer extends Service {
    private static final String TAG = "MyService";
    /**
     * Delay in milliseconds, added to the elapsedRealtime clock, so the alarm is due 3 seconds
     * after this start.
     */
    private long TIME_INTERVAL = 3000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //使用TAG标签，便于过滤LOG
                Log.d(TAG,"time: " + new Date().toString());
            }
        }).start();
//每次启动服务时，使用AlarmManager设置每个3秒，调用广播
        AlarmManager alarmManager =(AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // The intent and request code are the same on every start, so each new alarm replaces the
        // one set by the previous start instead of adding another.
        PendingIntent pendingIntent= PendingIntent.getBroadcast(this,0,alarmIntent,PendingIntent.FLAG_IMMUTABLE);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Log.i(TAG, "M");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "KITKAT");
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        }else{
            Log.i(TAG, "other ");
// 每3秒更新一次
            long triggerAtTime= SystemClock.elapsedRealtime();
            // The first broadcast is due at once, and later ones follow every TIME_INTERVAL.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,triggerAtTime,TIME_INTERVAL,pendingIntent);
        }
        return super.onStartCommand(intent,flags,startId);
    }
}
