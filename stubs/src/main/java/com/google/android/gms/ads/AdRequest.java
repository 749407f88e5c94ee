package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the stand-in serves
 * every request alike, so the options are taken and not kept.
 */
public class AdRequest {
    /** The code a load fails with when nothing fills it. */
    static final int NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
