package com.dordevo.adx.sdk.ads;

/**
 * Facade of the data module, held by AdNetworkManager when the module is in the app.
 */
public class FineDataManager {

    private static FineDataManager instance = new FineDataManager();

    private FineDataManager() {
    }

    public static FineDataManager getInstance() {
        return instance;
    }
}
