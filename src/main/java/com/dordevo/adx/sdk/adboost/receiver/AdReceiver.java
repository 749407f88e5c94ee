/*
 * Builds one broadcast action per event from the app's package, the ad name and the screen's
 * unique id, and registers for all of them. On receipt it strips the prefix and the id off the
 * action, so subclasses see only the event name. The unique id keeps receivers of different
 * screens apart, and the registered flag pairs register with unregister.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hears what an ad screen broadcasts about itself: "&lt;package&gt;.&lt;ad&gt;.&lt;event&gt;:&lt;unique id&gt;".
 * register() may be called again and again; it registers once.
 */
abstract class AdReceiver extends BroadcastReceiver {
    private final Context context;
    private final String prefix;
    private final String uniqueId;
    private final String[] events;
    private boolean registered;

    AdReceiver(Context context, String ad, String uniqueId, String... events) {
        this.context = context;
        // For package "com.app" and ad "interstitial" the prefix is "com.app.interstitial.".
        this.prefix = context.getPackageName() + "." + ad + ".";
        this.uniqueId = uniqueId;
        this.events = events;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String event : events) {
            filter.addAction(prefix + event + ":" + uniqueId);
        }
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED lets only this app's
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister() {
        // Only a registered receiver is unregistered, since Android throws
        // IllegalArgumentException for an unknown one.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // With prefix "com.app.interstitial." and id "42", the action
        // "com.app.interstitial.exit.clicked:42" yields "exit.clicked": the prefix is cut from the
        // front, and the id plus its colon from the end.
        onEvent(action.substring(prefix.length(), action.length() - uniqueId.length() - 1));
    }

    abstract void onEvent(String event);
}
