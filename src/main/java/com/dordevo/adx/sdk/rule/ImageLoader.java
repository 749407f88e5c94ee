/*
 * A singleton image loader backed by files in SdkConfig.cacheDir. preload fetches a missing url in
 * the background through HttpClient.enqueue. display shows a cached bitmap at once, or starts an
 * ImageLoadTask thread that downloads, saves the bytes and posts the bitmap to an ImageHandler on
 * the main looper. The url is stored as the view's tag, so a late result is applied only while the
 * view still shows that url.
 */
package com.dordevo.adx.sdk.rule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpClient;
import com.dordevo.adx.sdk.rule.http.HttpResponse;

public class ImageLoader {
    private static ImageLoader instance = new ImageLoader();
    DiskCache diskCache = new DiskCache();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void preload(String url) {
        if (!this.diskCache.exists(url)) {
            DownloadRequest request = new DownloadRequest(url);
            HttpClient.enqueue(request, new ImageDownloadCallback(this, url));
        }

    }

    /**
     * Does nothing on an empty url or a null view. The cached path also sets the tag, so a task
     * still running for an earlier url on the same view no longer matches and its bitmap is
     * dropped.
     */
    public void display(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            if (imageView != null) {
                if (this.diskCache != null) {
                    if (this.diskCache.exists(url)) {
                        Bitmap bitmap = this.diskCache.load(url);
                        imageView.setTag(url);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        (new ImageLoadTask(imageView, url)).start();
                    }
                }
            }
        }
    }

    public boolean isCached(String url) {
        return TextUtils.isEmpty(url) ? false : this.diskCache.exists(url);
    }

    /**
     * Returns null when the url is empty, the file is not cached, or decoding fails.
     */
    public Bitmap getBitmap(String url) {
        return TextUtils.isEmpty(url) ? null : this.diskCache.load(url);
    }

    /**
     * One thread per uncached display call. ImageHandler reads its view and url when the message
     * arrives on the main thread.
     */
    public class ImageLoadTask extends Thread {
        ImageView imageView;
        String url;
        Handler handler = new ImageHandler(this, Looper.getMainLooper());
        private Bitmap bitmap;

        public ImageLoadTask(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
            // Tagging on the calling thread claims the view for this url before the download
            // starts.
            this.imageView.setTag(url);
        }

        @Override
        public void run() {
            super.run();

            try {
                DownloadRequest request = new DownloadRequest(this.url);
                // The request runs on this worker thread, and the returned response is used
                // directly.
                HttpResponse response = HttpClient.execute(request);
                byte[] body = response.body;
                // If the bytes do not decode, the bitmap is null, but the bytes are still saved
                // and a null bitmap is posted. Any exception, such as a null body, skips both the
                // save and the message.
                this.bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                ImageLoader.this.diskCache.save(this.url, body);
                Message message = Message.obtain();
                message.obj = this.bitmap;
                this.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Files are named cacheDir + md5(last path segment), joined with no separator. So ".../a/b.png"
     * and ".../c/b.png" both map to md5("b.png").
     */
    public class DiskCache {

        public void save(String url, byte[] data) {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String path = SdkConfig.cacheDir + Md5.md5(fileName);
            Logger2.info("put image url=" + path);
            // Writing under a temp name keeps exists from reporting a file that is still being
            // written.
            path = path + "_temp";
            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(path);
                stream.write(data);
                stream.flush();
            } catch (Exception e) {
                Logger2.error("put image error", e);
                // Deleting the partial temp file means the rename below finds nothing, so the
                // final name is never created.
                new File(path).delete();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception ignored) {
                }

            }

            // write to a temp file first, then move it to the final name
            File tempFile = new File(path);
            if (tempFile.exists() && tempFile.isFile()) {
                // Stripping "_temp" gives the final path that exists and load look for.
                tempFile.renameTo(new File(path.substring(0, path.lastIndexOf("_temp"))));
            }

        }

        public Bitmap load(String url) {
            Bitmap bitmap = null;
            // The name is stripped here and again in exists. A name without "/" gives lastIndexOf
            // -1, so substring(0) keeps it whole.
            url = url.substring(url.lastIndexOf("/") + 1, url.length());
            // The stripped name has no '/', so exists strips nothing more and hashes the same name
            // that save used.
            if (this.exists(url)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel and drops alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;

                try {
                    bitmap = BitmapFactory.decodeFile(SdkConfig.cacheDir + Md5.md5(url), options);
                } catch (Exception e) {
                    Logger2.error("get image error", e);
                }
            }

            return bitmap;
        }

        public boolean exists(String url) {
            url = url.substring(url.lastIndexOf("/") + 1, url.length());
            url = SdkConfig.cacheDir + Md5.md5(url);
            // A file becomes visible here only after the rename in save, because the temp file has
            // another name.
            return (new File(url)).exists();
        }

    }
}
