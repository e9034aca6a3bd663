/*
 * Checks camera selection and both camera paths under Robolectric. Camera2 cameras are registered
 * through the CameraManager shadow and Camera1 cameras through the FrameCamera shadow. The
 * CameraSetup singleton then reports the hardware level, lists cameras so they can be found by
 * facing, and builds a device of the kind that matches the API. Frames and the chosen preview size
 * come back through the Frames callback, which records both and leaves its other callbacks empty.
 */
package com.jallelor.sdk.cameray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jallelor.FrameCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameCamera.class)
public class CameraSelectionTest {
    /**
     * This is Robolectric's application, whose camera service is the shadowed CameraManager that
     * addCamera2 fills.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a camera2 camera with only its facing and hardware level set, while the test that
     * needs sizes and orientation builds its characteristics in full instead.
     */
    private void addCamera2(String id, int facing, int level) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    @Test
    public void hardwareLevelComesFromTheFirstCamera2Camera() throws Exception {
        addCamera2("7", CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // The FULL level of the single camera added maps to HardwareLevel.CAMERA2_FULL.
        assertEquals(HardwareLevel.CAMERA2_FULL, CameraSetup.getInstance().selectHardwareLevel(context));
    }

    @Test
    public void camerasAreFoundByFacingInPreferenceOrder() throws Exception {
        // Three cameras are added in the order back, external, front, and their hardware level
        // plays no part in the lookups below.
        addCamera2("back", CameraCharacteristics.LENS_FACING_BACK, 0);
        addCamera2("usb", CameraCharacteristics.LENS_FACING_EXTERNAL, 0);
        addCamera2("selfie", CameraCharacteristics.LENS_FACING_FRONT, 0);
        CameraSpecs specs = CameraSetup.getInstance().createCameraList(context, CameraApi.CAMERA2);
        // findCamera takes facings in order of preference, so asking for FRONT before BACK gives
        // "selfie" even though "back" was added first.
        assertEquals("selfie", specs.findCamera(LensFacing.FRONT, LensFacing.BACK).getId());
        assertEquals("usb", specs.findCamera(LensFacing.EXTERNAL).getId());
        // The front camera, added third, has camera index 2.
        assertEquals(2, specs.findCamera(LensFacing.FRONT).getCameraIndex());
    }

    @Test
    public void camera1FramesFromTheCameraReachTheCallback() throws Exception {
        // Camera1 infos go to the FrameCamera shadow: back at index 0, and front at index 1 with a
        // 270 degree orientation.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        FrameCamera.addCameraInfo(0, back);
        FrameCamera.addCameraInfo(1, front);
        CameraSettings settings = CameraSetup.getInstance();
        CameraSpec spec = settings.createCameraList(context, CameraApi.CAMERA1).findCamera(LensFacing.FRONT);
        // The front camera is found at its Camera1 index, 1.
        assertEquals(1, spec.getCameraIndex());

        List<CameraFrame> frames = new ArrayList<>();
        // The size selector takes the first offered preview size, and no crop rectangle is given.
        CameraConfig config = new CameraConfig(sizes -> sizes.get(0), null);
        // The error callback throws, so any camera error fails the test at once.
        CameraController camera = settings.createCameraDevice(context, spec, error -> { throw new AssertionError(error); }, config, new Frames(frames));
        // A CAMERA1 spec gives a LegacyCamera.
        assertTrue(camera instanceof LegacyCamera);
        camera.start();
        // The test image is built at the first preview size the device reports, so the delivered
        // frame has that size.
        Size size = camera.getPreviewSizes().get(0);
        Bitmap image = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // The frame is checked right after deliver without idling the looper, so it must reach the
        // callback during this call.
        FrameCamera.deliver(image);

        assertEquals(1, frames.size());
        // The frame carries the front camera's orientation, 270, as its rotation.
        assertEquals(270, frames.get(0).getRotation());
        assertEquals(size.getWidth(), frames.get(0).getWidth());
        // A white pixel gives luma 235, the top of the 16 to 235 video range for Y.
        assertEquals(235, frames.get(0).luma(1, 1));
    }

    @Test
    public void camera2OffersItsPreviewSizesToTheSelectorAndReportsTheChosenOne() throws Exception {
        // Sets up a front camera with a 270 sensor orientation, a 4000x3000 active array, two fps
        // ranges and two output sizes, 1920x1080 and 1280x720.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 720)).build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", characteristics);
        CameraSettings settings = CameraSetup.getInstance();
        CameraSpec spec = settings.createCameraList(context, CameraApi.CAMERA2).findCamera(LensFacing.FRONT);

        List<List<Size>> offered = new ArrayList<>();
        // The selector records each list it is offered and returns the last size, and the RectF
        // spans 0.25 to 0.75 on both axes.
        CameraConfig config = new CameraConfig(sizes -> {
            offered.add(new ArrayList<>(sizes));
            return sizes.get(sizes.size() - 1);
        }, new RectF(0.25f, 0.25f, 0.75f, 0.75f));
        Frames callback = new Frames(new ArrayList<>());
        CameraController camera = settings.createCameraDevice(context, spec, error -> { throw new AssertionError(error); }, config, callback);
        // A CAMERA2 spec gives a Camera2Device.
        assertTrue(camera instanceof Camera2Device);
        camera.start();
        // Idles the main looper so the work posted by start runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The selector must be asked exactly once.
        assertEquals(1, offered.size());
        // containsAll is used rather than equals, so the offered list may also hold other sizes or
        // another order.
        assertTrue(offered.get(0).containsAll(Arrays.asList(new Size(1920, 1080), new Size(1280, 720))));
        assertEquals(offered.get(0), camera.getPreviewSizes());
        // With two sizes offered, index 1 is the last one, the size the selector returned, and it
        // must match the size passed to onPreviewReady.
        assertEquals(offered.get(0).get(1), callback.previewSize);
    }

    /**
     * Test callback that adds frames to the given list and keeps the size from onPreviewReady,
     * with computeZoomMultiple returning 1 and getFactor returning null.
     */
    private static final class Frames implements CameraCallback {
        private final List<CameraFrame> frames;
        /**
         * This stays null until onPreviewReady is called.
         */
        private Size previewSize;

        Frames(List<CameraFrame> frames) {
            this.frames = frames;
        }

        @Override public void onFrame(CameraFrame frame) { frames.add(frame); }
        @Override public void onState(ExifData exifData) { }
        @Override public void onTorchChanged(boolean enabled) { }
        @Override public void onException(Exception cause) { }
        @Override public void onPreviewReady(CameraState cameraState, Size previewSize) { this.previewSize = previewSize; }
        @Override public void release() { }
        @Override public double computeZoomMultiple(CameraApi cameraApi, Float focalLength) { return 1; }
        @Override public Number getFactor() { return null; }
    }
}
