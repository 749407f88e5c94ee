package com.dordevo.adx.sdk.ads;

/**
 * Facade of the task module, held by AdNetworkManager when the module is in the app.
 */
public class FineTaskManager {

    private static FineTaskManager instance = new FineTaskManager();

    private FineTaskManager() {
    }

    public static FineTaskManager getInstance() {
        return instance;
    }
}
