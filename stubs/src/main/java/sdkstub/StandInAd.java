package sdkstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shared part of the ad SDK stand-ins (ad services, not rebuilt here): one ad of a placement. load()
 * answers on the main looper, with no fill before the SDK is started or for an empty placement; show()
 * plays nothing and reports show, the reward of a video and close; the view of a banner or native ad
 * is a plain text strip in the SDK's colour that reports a tap as a click.
 */
public abstract class StandInAd<A extends StandInAd<A, L>, L extends StandInAdListener<A>> {

    public static final int INTERSTITIAL = 0;
    public static final int BANNER = 1;
    public static final int NATIVE = 2;
    public static final int VIDEO = 3;

    private final Context context;
    private final String placementId;
    private final int format;
    private final String sdkName;
    private final int color;
    private L listener;
    private boolean ready;
    private TextView view;

    protected StandInAd(Context context, String placementId, int format, String sdkName, int color) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
        this.sdkName = sdkName;
        this.color = color;
    }

    /**
     * Whether the SDK's init has run.
     */
    protected abstract boolean started();

    @SuppressWarnings("unchecked")
    private A self() {
        return (A) this;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = started() && !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onAdLoaded(self());
            } else {
                listener.onAdFailed(self(), "no fill");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getTitle() {
        return sdkName + " ad " + placementId;
    }

    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setText(getTitle());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(color);
            view.setOnClickListener(v -> listener.onAdClicked(self()));
        }
        return view;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(self());
            if (format == VIDEO) {
                listener.onRewarded(self());
            }
            listener.onAdClosed(self());
        });
    }
}
