/*
 * trackEvent builds a JSON event with its token, a millisecond timestamp and any extra fields,
 * appends it to the stored queue and schedules an upload. The single-thread executor runs uploads
 * one after another. Each upload posts a snapshot of the queue with enriched app parameters and,
 * on success, removes only the snapshot's events, keeping any appended in the meantime. Every read
 * and write of the stored queue happens under the class lock.
 */
package com.dordevo.adx.sdk.data.statistics;

import com.dordevo.adx.sdk.data.statistics.net.HttpClient;
import com.dordevo.adx.sdk.data.utils.enricher.EventEnricher;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records statistics events in a queue kept in the store ("cached_events") and uploads the queue
 * with the app's parameters to the SDK's server; what fails to upload stays for the next try.
 */
public class EventTracker {
    /**
     * One worker thread, so two uploads never overlap and cannot both send the same snapshot.
     */
    private static final ExecutorService uploader = Executors.newSingleThreadExecutor();

    public static void trackEvent(String token, ConcurrentHashMap<String, String> infos) {
        try {
            JSONObject event = new JSONObject().put("token", token).put("time", System.currentTimeMillis());
            if (infos != null) {
                for (Map.Entry<String, String> info : infos.entrySet()) {
                    event.put(info.getKey(), info.getValue());
                }
            }
            synchronized (EventTracker.class) {
                // Read, append and write happen under one lock, so two concurrent trackEvent calls
                // cannot each write back a queue that lacks the other's event.
                AppContext.KeyValueStore.putString("cached_events", cachedEvents().put(event).toString());
            }
            reportCachedEvents();
        } catch (Exception e) {
            Logger2.error("Statistics trackEvent error", e);
        }
    }

    public static void reportCachedEvents() {
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static JSONArray cachedEvents() {
        try {
            String events = AppContext.KeyValueStore.getString("cached_events");
            // A missing or unparsable value yields an empty queue, and the next write then
            // replaces an unparsable value.
            return events == null ? new JSONArray() : new JSONArray(events);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static void upload() {
        JSONArray events;
        synchronized (EventTracker.class) {
            events = cachedEvents();
        }
        if (events.length() == 0) return;
        try {
            JSONObject upload = EventEnricher.enrich(new JSONObject()).put("events", events);
            HttpClient.post(SdkConfig.buildSimpleUrl(SdkConfig.apiDomain, "v3/event"), upload.toString());
            synchronized (EventTracker.class) {
                JSONArray all = cachedEvents();
                JSONArray rest = new JSONArray();
                // trackEvent only appends, so the first events.length() entries are the ones just
                // sent. With 3 sent and 5 stored, entries 3 and 4 are kept.
                for (int i = events.length(); i < all.length(); i++) {
                    rest.put(all.get(i));
                }
                AppContext.KeyValueStore.putString("cached_events", rest.toString());
            }
            Logger2.info("Statistics uploaded " + events.length() + " events");
        } catch (Exception e) {
            // A failed post leaves the queue untouched, so its events go again with the next
            // upload.
            Logger2.error("Statistics upload error", e);
        }
    }
}
