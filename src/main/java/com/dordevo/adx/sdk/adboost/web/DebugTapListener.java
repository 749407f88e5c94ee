/*
 * Counts quick taps on a view and, at the threshold, shows a cancelable AlertDialog listing the
 * app key, a device test id, version code, build string and logging state. The tap count and last
 * tap time are fields of the host, so they carry over between clicks on the same interstitial.
 */
package com.dordevo.adx.sdk.adboost.web;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.ConfigReader;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.UUID;

class DebugTapListener implements View.OnClickListener {
    final InterstitialActivity host;

    DebugTapListener(InterstitialActivity interstitialActivity) {
        this.host = interstitialActivity;
    }

    // Ten taps, each within a second of the previous one, open a dialog with debug details
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The check runs before counting, so the dialog appears on the tap after the one that
        // brought debugTapCount to 10. Afterwards the count restarts at 1 and the time at 0.
        if (this.host.debugTapCount >= 10) {
            String serial = Build.SERIAL;
            // testid is a name-based UUID of Build.SERIAL's bytes and stays stable for a given
            // serial. Without a serial, a random UUID is hashed instead, so the id changes on
            // every display.
            byte[] bytes = serial == null ? UUID.randomUUID().toString().getBytes() : serial.getBytes();
            String testId = UUID.nameUUIDFromBytes(bytes).toString();
            String build = ConfigReader.getString("ant_build");
            String message = "appkey:" + SdkConfig.appKey + "\ntestid:" + testId + "\nvcode:" + ConfigReader.getVersionCode() + "\nscode:3181\nbuild:" + build + "\ndebug:" + Logger2.isEnabled();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.host.hostActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.create().show();
            this.host.debugTapTime = 0L;
            this.host.debugTapCount = 1;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastTapTime = this.host.debugTapTime;
        // A gap of 1000 ms or more resets the time to 0 and the count to 1, and a time of 0 makes
        // the next tap count. Example: taps at 5000 and 5400 both count (400 < 1000), while a tap
        // at 6600 (gap 1200) resets.
        if (lastTapTime <= 0 || currentTimeMillis - lastTapTime < 1000) {
            this.host.debugTapTime = currentTimeMillis;
            this.host.debugTapCount++;
        } else {
            this.host.debugTapTime = 0L;
            this.host.debugTapCount = 1;
        }
    }
}
