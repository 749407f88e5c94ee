/*
 * Delayed check that runs only if no consent dialog is up: listeners hear agree only when a choice
 * was confirmed and agreed, and disagree in every other case, including when nothing was
 * confirmed.
 */
package com.dordevo.adx.sdk.plugin;

final class ConsentTimeoutTask implements Runnable {
    public void run() {
        if (!GdprManager.dialogShowing) {
            if (SdkConfig.gdprConfirmed) {
                if (SdkConfig.agreed) {
                    GdprManager.notifyAgree();
                } else {
                    GdprManager.notifyDisagree();
                }
            } else {
                GdprManager.notifyDisagree();
            }
        }
    }
}
