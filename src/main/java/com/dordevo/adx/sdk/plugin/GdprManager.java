/*
 * Coordinates GDPR consent through static state shared with SdkConfig and ProtocolDialog. start
 * stores the activity and initializes AppContext, and only on its first call runs init. init syncs
 * data, replays a stored decision to listeners or schedules a 2.5-second ConsentTimeoutTask, and
 * then requests a geo update. GeoUpdateCallback then calls update, which posts ShowDialogTask to
 * the main looper only for an unconfirmed EU user within two seconds of start. A choice made
 * through the dialog or setConsent is persisted, sent to consentListeners and, if autoCallback is
 * set, to callback.
 */
package com.dordevo.adx.sdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dordevo.adx.sdk.rule.AppUtils;
import com.dordevo.adx.sdk.rule.GeoManager;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.ArrayList;
import java.util.List;

public class GdprManager {
    /**
     * Set on the first start call; update measures its two-second dialog window from this value.
     */
    private static long initTime;

    public static Activity activity;
    public static List<ConsentListener> consentListeners = new ArrayList<>();
    public static EuStatusListener euListener;
    /**
     * Bound to the main looper so that the dialog task and the timeout task run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true in ProtocolDialog.onCreate and false when the dialog closes; while it is true,
     * ConsentTimeoutTask sends no notification.
     */
    public static boolean dialogShowing = false;
    /**
     * Runs after a consent decision only when SdkConfig.autoCallback is true; fetchGeo can replace
     * it.
     */
    public static InitCallback callback;


    private static boolean inited = false;

    public static void start(Activity context, InitCallback listener) {
        activity = context;
        AppContext.init(context);
        try {
            // Because of this guard, later start calls only refresh activity and AppContext.
            if (!inited) {
                initTime = System.currentTimeMillis();
                init(listener);
                inited = true;
            }
        } catch (Exception e) {
            Logger2.error("onCreate error!", e);
        }
    }

    /**
     * Only an EU user (isEu == 1) without a confirmed choice gets the dialog. Example: if geo
     * answers 1500 ms after start, time is 1500 and the dialog is posted. At 2500 ms it returns
     * early, and the timeout task, also due at 2500 ms, sends disagree instead.
     */
    static void update() {
        Logger2.debug("gdpr init confirm_gdpr=" + SdkConfig.gdprConfirmed + ",iseu=" + SdkConfig.isEu + ",agree=" + SdkConfig.agreed);
        if (SdkConfig.isEu == 1 && !SdkConfig.gdprConfirmed) {
            long time = System.currentTimeMillis() - initTime;
            Logger2.debug("gdpr timeout time=" + time);
            if (time > 2 * 1000) return;
            Logger2.debug("gdpr show confirm_gdpr=" + SdkConfig.gdprConfirmed + ",iseu=" + SdkConfig.isEu + ",agree=" + SdkConfig.agreed);
            handler.post(new ShowDialogTask());
        }
    }

    /**
     * Listeners must be added before this runs if they are to hear a stored decision, because the
     * replay happens synchronously here.
     */
    public static void init(InitCallback listener) {
        try {
            GdprManager.callback = listener;
            DataSync.init();
            if (SdkConfig.gdprConfirmed) {
                if (SdkConfig.agreed) {
                    notifyAgree();
                } else {
                    notifyDisagree();
                }
            } else {
                if (SdkConfig.autoShowGdpr) {
                    // With no stored decision, the geo lookup gets 2.5 seconds; if no dialog is
                    // showing by then, listeners are told disagree.
                    handler.postDelayed(new ConsentTimeoutTask(), 2500L);
                }
            }
            refreshGeo();
        } catch (Exception e) {
            Logger2.error("init error!", e);
        }
    }


    public static void refreshGeo() {
        fetchGeo(null);
    }


    /**
     * A non-null listener replaces callback, which the consent paths call later; passing null
     * keeps the current one.
     */
    public static void fetchGeo(InitCallback listener) {
        if (listener != null) callback = listener;
        GeoManager.updateGeo(new GeoUpdateCallback());
    }

    public static void onResume(Activity activity) {
        GdprManager.activity = activity;
        // Both times are turned into seconds before subtracting, so diff is compared with
        // updateInterval in seconds (default 21600, six hours).
        long diff = System.currentTimeMillis() / 1000 - SdkConfig.lastUpdateTime / 1000;
        Logger2.debug("update data time==>" + SdkConfig.updateInterval + ",diff==>" + diff);
        if (diff >= SdkConfig.updateInterval)
            DataSync.refresh();
    }

    public static void onPause(Activity activity) {
    }

    /**
     * All consent listeners are dropped, so they must be added again to hear any later decision.
     */
    public static void onDestroy(Activity activity) {
        if (consentListeners.size() > 0) {
            consentListeners.clear();
        }
    }

    /**
     * Passes no GeoUpdateCallback and logs any exception instead of throwing it.
     */
    public static void updateGeoSafely() {
        try {
            GeoManager.updateGeo(null);
        } catch (Exception e) {
            Logger2.error("updateGeo error", e);
        }
    }

    public static String getCountryCode() {
        return SdkConfig.country;
    }


    public static String getDeviceInfo() {
        return AppUtils.getGeoAreaCode();
    }

    public static void setLogEnabled(boolean enabled) {
        Logger2.setLogEnabled(enabled);
    }

    /**
     * Uses the stored activity, so start or onResume must already have set it; like any Dialog, it
     * must be shown on the main thread.
     */
    public static void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog(activity);
        dialog.show();
    }

    public static void addConsentListener(ConsentListener listener) {
        if (listener != null) {
            consentListeners.add(listener);
        }
    }

    /**
     * Loops over the live list, so a listener must not add a listener to consentListeners from
     * inside agree or disagree.
     */
    public static void notifyAgree() {
        for (ConsentListener consentListener : consentListeners) {
            consentListener.agree();
        }
    }

    public static void notifyDisagree() {
        for (ConsentListener consentListener : consentListeners) {
            consentListener.disagree();
        }
    }

    /**
     * Null is ignored, so this setter cannot clear an existing EU listener.
     */
    public static void setEuListener(EuStatusListener euListener) {
        if (euListener != null)
            GdprManager.euListener = euListener;
    }

    /**
     * Reads the persisted is_eu value rather than SdkConfig.isEu.
     */
    public static int getEuStatus() {
        return AppContext.KeyValueStore.getInt("is_eu");
    }

    /**
     * Only has effect on init's timeout scheduling if called before start; it also controls the
     * dialog check in GeoUpdateCallback.
     */
    public static void setGdprEnabled(boolean enabled) {
        SdkConfig.autoShowGdpr = enabled;
    }

    /**
     * Same persistence and notification as the dialog's consent branch, but it leaves
     * dialogShowing untouched and applies no non-EU check.
     */
    public static void setConsent(boolean result) {
        SdkConfig.agreed = result;
        AppContext.KeyValueStore.putBoolean("agree_policy", SdkConfig.agreed);
        SdkConfig.gdprConfirmed = true;
        AppContext.KeyValueStore.putBoolean("confirm_gdpr", SdkConfig.gdprConfirmed);
        if (result) {
            notifyAgree();
        } else {
            notifyDisagree();
        }
        if (SdkConfig.autoCallback && callback != null) {
            callback.onCall();
        }
    }
}
