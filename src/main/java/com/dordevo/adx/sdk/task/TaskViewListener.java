package com.dordevo.adx.sdk.task;

/**
 * Told when a task view (interstitial, banner, native) shows and closes.
 */
public interface TaskViewListener {

    void onShow();

    void onClose();
}
