/*
 * Click handler for the consent dialog's agree button; it records a positive choice through the
 * owning ProtocolDialog.
 */
package com.dordevo.adx.sdk.plugin;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {

    final ProtocolDialog dialog;

    AgreeClickListener(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleConsent(true);
    }
}
