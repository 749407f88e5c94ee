/*
 * Main-thread task, posted by GdprManager.update, that shows a new consent dialog on the stored
 * activity.
 */
package com.dordevo.adx.sdk.plugin;

final class ShowDialogTask implements Runnable {
    public void run() {
        ProtocolDialog dialog = new ProtocolDialog(GdprManager.activity);
        dialog.show();
    }
}
