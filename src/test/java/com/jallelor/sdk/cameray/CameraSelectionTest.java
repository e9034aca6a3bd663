package com.jallelor.sdk.cameray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import jallelor.FrameCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameCamera.class)
public class CameraSelectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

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
        assertEquals(HardwareLevel.CAMERA2_FULL, CameraSetup.getInstance().selectHardwareLevel(context));
    }

    @Test
    public void legacyHardwareLevelIsReported() throws Exception {
        addCamera2("0", CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        assertEquals(HardwareLevel.CAMERA2_LEGACY, CameraSetup.getInstance().selectHardwareLevel(context));
    }

    @Test
    public void camerasAreFoundByFacingInPreferenceOrder() throws Exception {
        addCamera2("back", CameraCharacteristics.LENS_FACING_BACK, 0);
        addCamera2("usb", CameraCharacteristics.LENS_FACING_EXTERNAL, 0);
        addCamera2("selfie", CameraCharacteristics.LENS_FACING_FRONT, 0);
        CameraSpecs specs = CameraSetup.getInstance().createCameraList(context, CameraApi.CAMERA2);
        assertEquals("selfie", specs.findCamera(LensFacing.FRONT, LensFacing.BACK).getId());
        assertEquals("usb", specs.findCamera(LensFacing.EXTERNAL).getId());
        assertEquals(2, specs.findCamera(LensFacing.FRONT).getCameraIndex());
    }

    @Test
    public void camera1FramesFromTheCameraReachTheCallback() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        FrameCamera.addCameraInfo(0, back);
        FrameCamera.addCameraInfo(1, front);
        CameraSettings settings = CameraSetup.getInstance();
        CameraSpec spec = settings.createCameraList(context, CameraApi.CAMERA1).findCamera(LensFacing.FRONT);
        assertEquals(1, spec.getCameraIndex());

        List<CameraFrame> frames = new ArrayList<>();
        CameraConfig config = new CameraConfig(sizes -> sizes.get(0), null);
        CameraController camera = settings.createCameraDevice(context, spec, error -> { throw new AssertionError(error); }, config, new Frames(frames));
        assertTrue(camera instanceof LegacyCamera);
        camera.start();
        Size size = camera.getPreviewSizes().get(0);
        Bitmap image = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        FrameCamera.deliver(image);

        assertEquals(1, frames.size());
        assertEquals(270, frames.get(0).getRotation());
        assertEquals(size.getWidth(), frames.get(0).getWidth());
        assertEquals(235, frames.get(0).luma(1, 1));
    }

    private static final class Frames implements CameraCallback {
        private final List<CameraFrame> frames;

        Frames(List<CameraFrame> frames) {
            this.frames = frames;
        }

        @Override public void onFrame(CameraFrame frame) { frames.add(frame); }
        @Override public void onState(ExifData exifData) { }
        @Override public void onTorchChanged(boolean enabled) { }
        @Override public void onException(Exception cause) { }
        @Override public void onPreviewReady(CameraState cameraState, Size previewSize) { }
        @Override public void release() { }
        @Override public double computeZoomMultiple(CameraApi cameraApi, Float focalLength) { return 1; }
    }
}
