package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): a request whose extras
 * hold "npa" "1" asks for a non-personalised ad; the other options are taken and not kept.
 */
public class AdRequest {
    /** The code a load fails with when nothing fills it. */
    static final int NO_FILL = 3;

    boolean nonPersonalised;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.nonPersonalised |= "1".equals(extras.getString("npa"));
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
