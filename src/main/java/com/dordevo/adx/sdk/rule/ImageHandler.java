package com.dordevo.adx.sdk.rule;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * Bound to the main looper, so the ImageView is touched only on the UI thread.
 */
class ImageHandler extends Handler {
    final ImageLoader.ImageLoadTask task;

    ImageHandler(ImageLoader.ImageLoadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        // The tag is set by the task constructor or a cached display, and a later call on the
        // same view replaces it.
        super.handleMessage(message);
        // only set the bitmap if the view still belongs to this url
        if (this.task.imageView != null && !TextUtils.isEmpty(this.task.url) && this.task.imageView.getTag().equals(this.task.url)) {
            // message.obj is null when decoding failed, which clears the view's image.
            this.task.imageView.setImageBitmap((Bitmap) message.obj);
        }

    }
}
