/*
 * Robolectric tests for the app's camera and service glue: the preview picks a camera, sizes
 * itself and adds a mask; it keeps the picture size when no preview size matches; it asks
 * JavaScript to close the camera when none exists. They also check that picked images are
 * downsampled and that the heartbeat alarm restarts the service. Each test starts from a freshly
 * built AppActivity after setUp clears the static state the tests share. The camera tests declare
 * their cameras through ShadowCamera before startPreview opens one.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CocosGlueTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Shadow camera info and the bridge's evaluated strings are static, so without clearing
        // them, cameras and calls from one test would leak into the next and break the counts
        // asserted below.
        ShadowCamera.clearCameraInfo();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Registers a camera of the given facing under the given id, as seen by Camera.open and
     * Camera.getCameraInfo in the test host.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private CameraPreview startPreview() {
        CameraPreview preview = new CameraPreview(activity);
        activity.addView(preview);
        // Calls the surface callback directly, so the preview's camera start runs before the test
        // reads its state.
        preview.surfaceCreated(preview.getHolder());
        return preview;
    }

    @Test
    public void previewOpensFrontCameraSizesItselfAndAddsMask() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraPreview preview = startPreview();
        // Camera 1 is chosen over camera 0 because it is the front-facing one.
        assertEquals(1, preview.getID());
        assertEquals(630, preview.uWidth);
        assertEquals(945, preview.uHeight);
        assertEquals("640x480", Camera.open(1).getParameters().get("preview-size"));
        // With a display 720 wide, ratio is 1, the height is 900 and the width is 900 / (630 /
        // 945) = 1350.
        float ratio = activity.getWindowManager().getDefaultDisplay().getWidth() / 720f;
        assertEquals((int) (900f * ratio), preview.getLayoutParams().height);
        assertEquals((int) (900f / (630f / 945f) * ratio), preview.getLayoutParams().width);
        ViewGroup root = (ViewGroup) preview.getParent();
        // The mask must be the last child, so it draws over the preview.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof MaskView);

        // Switching from the front camera leaves only camera 0, and removeView must also take the
        // mask off the root.
        preview.SwitchCamera();
        assertEquals(0, preview.getID());
        preview.removeView();
        assertTrue(!(root.getChildAt(root.getChildCount() - 1) instanceof MaskView));
    }

    @Test
    public void aPreviewSizeTheCameraTakesNoPicturesInLeavesThePictureSize() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The parameters set before release persist for the next open, so the preview sees a
        // 1440x960 preview size with no 1440x960 picture size.
        parameters.set("preview-size-values", "1440x960,640x480");
        parameters.set("picture-size-values", "1920x1080,640x480");
        parameters.set("picture-size", "1920x1080");
        camera.release();
        assertEquals(1440, startPreview().uWidth);
        // No picture size matches 1440x960, so the 1920x1080 set above is left in place.
        assertEquals("1920x1080", parameters.get("picture-size"));
    }

    @Test
    public void noCameraTellsJsToCloseIt() {
        // With no camera registered, exactly one evaluated call may mention closeCamera.
        startPreview();
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.stream().filter(s -> s.contains("closeCamera")).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsDownsampled() throws Exception {
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 2000; y += 2) {
            for (int x = 0; x < 3000; x += 2) {
                big.setPixel(x, y, Color.rgb(random.nextInt(256), x % 256, y % 256));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));

        Bitmap picked = CameraPreview.getBitmapFormUri(activity, uri);
        assertNotNull(picked);
        // A 3000-wide image comes back at 750, a quarter of its width.
        assertEquals(750, picked.getWidth());

        // Random pixels across 3000 x 3000 (9 million ints) give an image that barely compresses;
        // compressImage must still return a bitmap.
        int[] noise = new int[3000 * 3000];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt();
        }
        assertNotNull(CameraPreview.compressImage(Bitmap.createBitmap(noise, 3000, 3000, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void heartbeatServiceSchedulesAlarmThatStartsItAgain() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyServer.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's pending intent must target AlarmReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // Delivering the alarm by hand checks the loop's second half: the receiver starts MyServer
        // again.
        new AlarmReceiver().onReceive(context, fired);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyServer.class.getName(), started.getComponent().getClassName());
    }
}
