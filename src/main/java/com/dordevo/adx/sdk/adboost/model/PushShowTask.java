/*
 * Runnable that PushManager.start posts after a random delay. When it runs, it asks ImageLoader
 * for the bitmap under the static PushManager.imageUrl, then shows an image notification if one
 * exists and a text notification otherwise.
 */
package com.dordevo.adx.sdk.adboost.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.rule.Logger2;

final class PushShowTask implements Runnable{
    final Context context;
    PushShowTask(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        //有预加载的图片时显示图片推送，否则显示文字推送
        Bitmap preImage = ImageLoader.getInstance().getBitmap(PushManager.imageUrl);
        if (preImage != null) {
            Logger2.debug("push action show image");
            PushManager.showImagePush(context, preImage);
        } else {
            Logger2.debug("push action show");
            PushManager.showTextPush(context);
        }
    }
}
