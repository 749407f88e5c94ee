/*
 * Every getter returns fixed values instead of served content, so ads of one placement differ in
 * nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): loads when it has a placement
 * id (else fails with no fill) and offers plain texts and solid-colour images; a registered view
 * logs the impression once it is attached to a window and reports taps on its clickable views.
 */
public class NativeAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAd.this, new AdError(AdError.NO_FILL));
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * The flags are ignored here, while the real SDK uses them to choose which media to cache
     * before reporting the load.
     */
    public void loadAd(EnumSet<MediaCacheFlag> flags) {
        loadAd();
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdTitle() {
        return "Test ad";
    }

    public String getAdSubtitle() {
        return "Native ad of placement " + placementId;
    }

    public Image getAdIcon() {
        return new Image(Color.rgb(66, 103, 178));
    }

    public Image getAdCoverImage() {
        return new Image(Color.rgb(137, 143, 156));
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            view.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
        // Attachment alone triggers the impression here; the real SDK also checks that the ad is
        // visible on screen.
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(NativeAd.this);
            }
        });
    }

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    public enum MediaCacheFlag {
        ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }
}
