/*
 * start opens the camera, records its supported preview sizes and lets the config's size selector
 * pick one. It then applies that size, reads the focal length, installs the preview callback,
 * starts preview and reports the size to the CameraCallback. Each preview buffer is wrapped at the
 * chosen size and stamped with the sensor orientation and System.nanoTime. stop clears the camera
 * field, so setActive and onTextureUpdated do nothing until start runs again. Open failures are
 * logged and passed to the controller listener instead of being thrown.
 */
package com.jallelor.sdk.cameray;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.jallelor.sdk.logging.IPLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera opened through android.hardware.Camera by its numeric index. Preview frames arrive as
 * NV21 buffers and reach the CameraCallback as CameraFrames.
 */
final class LegacyCamera implements CameraController {
    private static final String TAG = "LegacyCamera";

    private final int cameraIndex;
    private final LensFacing lensFacing;
    /**
     * Gets only the CameraException2 built when start fails.
     */
    final CameraController.CameraCallback listener;
    private final CameraConfig cameraConfig;
    private final com.jallelor.sdk.cameray.CameraCallback cameraCallback;
    /**
     * Bound to the main looper, so post runs each non-null runnable on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by start; before then getPreviewSizes returns an empty read-only view.
     */
    private final List<Size> previewSizes = new ArrayList<>();
    private Camera camera;
    private Size previewSize;
    /**
     * Null until start reads it; cameraState returns this field as it is at call time.
     */
    private Float focalLength;
    private final CameraState cameraState = new CameraState() {
        @Override
        public Float focalLength() {
            return focalLength;
        }

        @Override
        public int sensorOrientation() {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            return info.orientation;
        }
    };

    LegacyCamera(int cameraIndex, LensFacing lensFacing, CameraController.CameraCallback listener, CameraConfig cameraConfig, com.jallelor.sdk.cameray.CameraCallback cameraCallback) {
        this.cameraIndex = cameraIndex;
        this.lensFacing = lensFacing;
        this.listener = listener;
        this.cameraConfig = cameraConfig;
        this.cameraCallback = cameraCallback;
    }

    @Override
    public List<Size> getPreviewSizes() {
        return Collections.unmodifiableList(previewSizes);
    }

    @Override
    public CameraState getCameraSource() {
        return cameraState;
    }

    @Override
    public CameraApi getCallback() {
        return CameraApi.CAMERA1;
    }

    @Override
    public void start() {
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            // Clearing first keeps a repeated start from appending the sizes a second time.
            previewSizes.clear();
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                previewSizes.add(new Size(size.width, size.height));
            }
            previewSize = cameraConfig.getSizeSelector().selectSize(previewSizes);
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            focalLength = parameters.getFocalLength();
            camera.setParameters(parameters);
            // The callback is installed before startPreview so that the first frames are
            // delivered.
            camera.setPreviewCallback((data, source) -> onPreviewFrame(data));
            camera.startPreview();
            // Reached only if every step above succeeded; a RuntimeException skips it.
            cameraCallback.onPreviewReady(cameraState, previewSize);
        } catch (RuntimeException e) {
            IPLog.e(TAG, "CAMERA: open failed " + e);
            listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage()));
        }
    }

    @Override
    public void stop() {
        if (camera != null) {
            // The callback is detached before stopping preview so that no frame reaches
            // onPreviewFrame during release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // Runs only while a camera is held, so a second stop does not release the
            // CameraCallback again.
            cameraCallback.release();
        }
    }

    @Override
    public void setActive(boolean active) {
        if (camera == null) {
            return;
        }
        if (active) {
            camera.startPreview();
        } else {
            camera.stopPreview();
        }
    }

    @Override
    public void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onTextureUpdated(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            // The IOException goes to the CameraCallback, not to the controller listener.
            cameraCallback.onException(e);
        }
    }

    private void onPreviewFrame(byte[] data) {
        // Frames that arrive before start has picked a preview size are dropped.
        if (data == null || previewSize == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        // The NV21 array is wrapped without copying, and the orientation is read again for each
        // frame.
        cameraCallback.onFrame(new CameraFrame(new Nv21Planes(data, previewSize.getWidth(), previewSize.getHeight()),
                info.orientation, System.nanoTime()));
    }

    /**
     * An NV21 buffer: the Y plane, then V and U interleaved at half resolution.
     */
    static final class Nv21Planes implements PlaneSource {
        private final byte[] data;
        private final int width;
        private final int height;

        Nv21Planes(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        /**
         * V starts right after the Y plane and U one byte later. For 640x480 this puts V at 307200
         * and U at 307201.
         */
        private int offset(PlaneIndex index) {
            switch (index) {
                case Y:
                    return 0;
                case V:
                    return width * height;
                default:
                    return width * height + 1;
            }
        }

        @Override
        public int getPixelStride(PlaneIndex index) {
            // The chroma stride is 2 because V and U bytes alternate.
            return index == PlaneIndex.Y ? 1 : 2;
        }

        @Override
        public int getRowStride(PlaneIndex index) {
            // Each chroma row holds width/2 VU pairs, which is width bytes, so all planes share
            // one row stride.
            return width;
        }

        @Override
        public byte getByte(PlaneIndex index, int pos) {
            // pos is relative to the start of the chosen plane.
            return data[offset(index) + pos];
        }

        @Override
        public void fillBytes(PlaneIndex index, int zeroIndex, byte[] arr, int arrayIndex, int length) {
            System.arraycopy(data, offset(index) + zeroIndex, arr, arrayIndex, length);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }
}
