package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Camera preview view. uWidth and uHeight hold the chosen preview size, in sensor orientation with
 * width as the long side, and are set by startCamera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder surfaceHolder = null;
    public static String TAG = "CameraPreview";
    private MaskView maskView = null;
    private Camera mCamera = null;
    private int mCameraID = -1;     // current camera id
    public int uWidth = 0;
    public int uHeight = 0;

    @SuppressWarnings("deprecation")
    public CameraPreview(Context context) {
        super(context);
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);

        // Layers this surface above other plain SurfaceViews in the window. The transparent format
        // lets the area around the preview show what is behind it.
        this.setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public int getID() {
        return mCameraID;
    }

    // "onPreviewFrame" is called whenever a new frame is available.
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        camera.getParameters().getPreviewSize();
        camera.getParameters().getPreviewFormat();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The front camera is preferred. Camera.open only happens inside startCamera.
        int camera_id = getCameraID(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if( camera_id < 0 )         // fall back to the back camera
            camera_id = getCameraID(Camera.CameraInfo.CAMERA_FACING_BACK);

        if( camera_id < 0 )         // if the device has no camera, tell js to close the camera
            AppActivity.sendMessageToJS("closeCamera");
        else {                      // if the device has camera
            // This must run before the layout maths, because the maths reads the uWidth and
            // uHeight that startCamera sets.
            startCamera(camera_id);
            if( mCamera == null )       // the open failed and js was told to close the camera
                return;

            // 获取屏幕分辨率
            Display display = AppActivity.pThis.getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getRealSize(screenSize);

            // 照片显示在屏幕的宽高
            float fScreenW = 720f;                   // 在cocos里面的屏幕显示的宽度
            float fScreenH = 1280f;                  // 在cocos里面的屏幕显示的高度
            float fPadTop = 125f;                    // 顶部空余
            float fCropH = 900f;                     // 工作区域的高度，在cocos里显示
            // Maps the 720x1280 design space onto real pixels. For example, a 1080x1920 screen
            // gives a ratio of 1.5.
            float fRatio = screenSize.x / fScreenW;        // 实际分辨率在cocos中对应的缩放值
            float fCamRatio = (float)uWidth / uHeight;         // 预览尺寸的宽高比
            // The preview is shown rotated 90 degrees, so the sensor's long side runs vertically.
            // With a 1440x960 preview, 900 / 1.5 gives 600.
            float fCropW = fCropH / fCamRatio;     // 工作区域的宽度
            float fMarginLeft = (fScreenW - fCropW) * 0.5f * fRatio;    // 实际分辨率的左边距
            // Centres the 1280-high design area vertically, then adds the scaled top padding. For
            // example, (1920 - 1920) * 0.5 + 125 * 1.5 = 187.5.
            float fMarginTop = (screenSize.y - fRatio * fScreenH) * 0.5f + fPadTop * fRatio;     // 实际分辨率的顶部距

            Log.d(TAG, "surfaceCreated: "+uHeight+","+uWidth+","+fCamRatio);
            ViewGroup.LayoutParams framelayout_params = this.getLayoutParams();
            float fPreviewW = fCropW * fRatio;      // 相机预览区域的宽度，这里指的是实际分辨率的大小
            float fPreviewH = fCropH * fRatio;      // 相机预览区域的高度，这里指的是实际分辨率的大小
                framelayout_params.width = (int) fPreviewW;
                framelayout_params.height = (int) fPreviewH;
            this.setX(fMarginLeft);
            this.setY(fMarginTop);

            this.setLayoutParams(framelayout_params);

            // The mask is added only once. surfaceCreated runs again whenever the surface is
            // recreated, and removeView resets maskView so a new mask is built.
            if (maskView == null){
                // maskview纯挖孔
                float fBandH =  (fPreviewH * 0.5f - fPreviewW * 1.5f * 0.5f);
                Rect topRect = new Rect((int) fMarginLeft, (int) fMarginTop, (int) (fMarginLeft + fPreviewW), (int) (fMarginTop + fBandH));
                Rect bottomRect = new Rect((int) fMarginLeft, (int) (fMarginTop+fBandH+fPreviewW * 1.5f), (int) (fMarginLeft + fPreviewW), (int) Math.ceil(fMarginTop + fPreviewH));
                maskView = new MaskView(getContext(),topRect,bottomRect);
                AppActivity.pThis.addView(maskView);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.releaseCamera();
    }

    private void releaseCamera() {
        if( mCamera != null ) {
            // The callback is cleared before stopping, so no frame is delivered to this view
            // during or after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // With the id at -1, takePicture and SwitchCamera do nothing until a camera is started
        // again.
        mCameraID = -1;
    }

    private void startCamera(int camera_id) {
        if( camera_id < 0 )
            AppActivity.sendMessageToJS("closeCamera");
        else {
            Camera camera = this.getCamera(camera_id);
            if( camera == null )
                AppActivity.sendMessageToJS("closeCamera");
            else {
                mCamera = camera;
                mCameraID = camera_id;

                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraID, camInfo);

                // pick the preview size whose ratio is closest to 1.5 (not below it) and wider than the current choice
                int iW = 630;
                int iH = 945;
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> validSize = parameters.getSupportedPreviewSizes();
                // Starting at 5.0 lets the first qualifying size win. A later size must be
                // strictly closer to 1.5 and also wider than the current pick. The result depends
                // on list order, and ties keep the earlier entry. When nothing qualifies, 630x945
                // is kept for the layout and the camera keeps its own preview size.
                double bestRatio = 5.0; // near to 1.5
                for (int i = 0; i < validSize.size(); i++) {
                    double h = validSize.get(i).height;
                    double w = validSize.get(i).width;
                    double ratio = w / h;
                    if (ratio >= 1.5 && Math.abs(bestRatio - 1.5) > Math.abs(ratio - 1.5) && w > iW) {
                        bestRatio = ratio;
                        iW = (int)w;
                        iH = (int)h;
                    }
                }
                Log.d("w:" + iW, "h:" + iH);
                uHeight = iH;
                uWidth = iW;
                // other initiations
                parameters.setPictureFormat(PixelFormat.JPEG);
                if (validSize.contains(mCamera.new Size(iW, iH)))
                    parameters.setPreviewSize(iW, iH);     // resolution for video stream, when the camera has it
                if (parameters.getSupportedPictureSizes().contains(mCamera.new Size(iW, iH)))
                    parameters.setPictureSize(iW, iH);     // resolution for pictures, when the camera has it
                // Only the on-screen preview is rotated. Picture bytes keep the sensor
                // orientation.
                mCamera.setDisplayOrientation(90);      // rotate the preview 90 degrees
                mCamera.setParameters(parameters);
                // register a callback to get data for current frame
                mCamera.setPreviewCallback(this);
                try {
                    mCamera.setPreviewDisplay(this.getHolder());         // preview implement
                    mCamera.startPreview();             // start preview
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void SwitchCamera() {
        if (null == mCamera || mCameraID < 0) {
            return;
        }

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, camInfo);
        if( camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
            int camera_id = getCameraID(Camera.CameraInfo.CAMERA_FACING_BACK);
            if( camera_id >= 0 ) {
                // The current camera is released before the other is opened. If no camera faces
                // the other way, the current one stays open.
                this.releaseCamera();
                this.startCamera(camera_id);
            }
        } else {
            int camera_id = getCameraID(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if( camera_id >= 0 ) {
                this.releaseCamera();
                this.startCamera(camera_id);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Camera getCamera(int camera_id) {
        Camera camera = null;

        if( camera_id >= 0 ) {
            try {
                // Returns null when the open fails, for example because the camera is busy or
                // permission is missing. The caller then sends closeCamera.
                camera = Camera.open(camera_id);
            } catch( Exception e) {
            }
        }

        return camera;
    }

    @SuppressWarnings("deprecation")
    // -1: failed, else: camera's id
    private int getCameraID(int facing_tag) {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        // Returns the first id with the wanted facing, in id order.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, camInfo);
            if( camInfo.facing == facing_tag )
                return i;
        }

        return -1;
    }

    public void takePicture(Camera.PictureCallback callback) {
        if( mCamera == null || mCameraID < 0 )
            return;

        mCamera.takePicture(null, null, callback);
    }
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        Bitmap bitmap = null;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // This first pass reads only the dimensions. The stream is then consumed, so it is
        // reopened for the real decode.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth  = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以630*945为标准
        float targetHeight = 945f;
        float targetWidth = 630f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int sampleSize = 1;//sampleSize=1表示不缩放
        // A 3000x2000 image gives sampleSize = (int)(3000 / 630) = 4. Square images are never subsampled.
        // The decoder rounds inSampleSize down to a power of two.
        if (originalWidth > originalHeight && originalWidth > targetWidth) {//如果宽度大的话根据宽度固定大小缩放
            sampleSize = (int) (originalWidth / targetWidth);
        } else if (originalWidth < originalHeight && originalHeight > targetHeight) {//如果高度高的话根据高度固定大小缩放
            sampleSize = (int) (originalHeight / targetHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = sampleSize;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = activity.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int quality = 100;
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩 (down to quality 0)
        while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//如果图片大于100kb，则压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        ByteArrayInputStream compressedStream = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(compressedStream, null, null);//把ByteArrayInputStream数据生成图片
    }


    public void removeView() {
        if (maskView != null) {
            ViewParent parent = maskView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(maskView);
            }
            maskView = null;
        }
    }
}
