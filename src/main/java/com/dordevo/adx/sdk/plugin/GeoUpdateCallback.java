/*
 * Runs after each geo update requested by fetchGeo. It rechecks whether to show the dialog when
 * auto-show is on, reports isEu to the EU listener, and refreshes data once update_data_time is at
 * least geoCheckInterval seconds old.
 */
package com.dordevo.adx.sdk.plugin;

final class GeoUpdateCallback implements InitCallback {
    @Override
    public void onCall() {
        if (SdkConfig.autoShowGdpr) {
            GdprManager.update();
        }
        if (GdprManager.euListener != null)
            GdprManager.euListener.onEuResult(SdkConfig.isEu);
        long time = System.currentTimeMillis() / 1000 - AppContext.KeyValueStore.getLong("update_data_time");
        if (time >= SdkConfig.geoCheckInterval)
            DataSync.refresh();
    }
}
