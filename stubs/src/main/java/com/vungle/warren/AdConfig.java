package com.vungle.warren;

/**
 * Stand-in of the Vungle SDK (an ad service, not rebuilt here): playback options; the
 * stand-in's playback has no screen to rotate and no back button to hold, so they are not kept.
 */
public class AdConfig {
    public void setAutoRotate(boolean autoRotate) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
