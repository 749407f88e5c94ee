/*
 * Singleton pass-through to KeyValueStore for strings, longs and objects, so callers such as
 * TaskJsonParser can store data through an instance. Each method catches only
 * NullPointerException: on that exception, a put has no effect, getLong returns 0 and getObject
 * returns null. Any other exception reaches the caller.
 */
package com.dordevo.adx.sdk.task.data;

import com.dordevo.adx.sdk.plugin.AppContext.KeyValueStore;

public class TaskStorage {

    private TaskStorage() {
    }

    private static final TaskStorage instance = new TaskStorage();

    public static TaskStorage getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        try {
            KeyValueStore.putString(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        try {
            KeyValueStore.putLong(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public long getLong(String key) {
        // 0 doubles as the result when the read throws NullPointerException, so callers cannot
        // tell a failed read from a stored 0.
        long time = 0;
        try {
            time = KeyValueStore.getLong(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return time;
    }

    public void putObject(String key, Object object) {
        try {
            KeyValueStore.putObject(key, object);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        Object object = null;
        try {
            object = KeyValueStore.getObject(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return object;
    }

}
