package com.dordevo.adx.sdk.data.statistics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the app's launch ("launch" event) and, when it exits, the session's length in seconds
 * ("session" event with _duration).
 */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();
    private long startTime;

    public static SessionTracker getInstance() {
        return instance;
    }

    public void reportLaunch() {
        startTime = System.currentTimeMillis();
        EventTracker.trackEvent("launch", null);
    }

    public void stop() {
        ConcurrentHashMap<String, String> infos = new ConcurrentHashMap<>();
        infos.put("_duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        EventTracker.trackEvent("session", infos);
    }
}
