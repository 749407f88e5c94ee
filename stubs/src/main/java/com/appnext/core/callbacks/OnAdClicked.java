package com.appnext.core.callbacks;

/**
 * Stand-in of the Appnext SDK (an ad service, not rebuilt here): one event of a full-screen ad.
 */
public interface OnAdClicked {

    void adClicked();
}
