/*
 * Click handler for the consent dialog's disagree button; it records a negative choice through the
 * owning ProtocolDialog.
 */
package com.dordevo.adx.sdk.plugin;

import android.view.View;

class DisagreeClickListener implements View.OnClickListener {
    final ProtocolDialog dialog;

    DisagreeClickListener(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleConsent(false);
    }
}
