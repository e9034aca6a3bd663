/*
 * Drives one camera2 device from open to close and turns its YUV output into CameraFrames. start
 * reads the camera's characteristics, fills the preview sizes and opens the device; once open,
 * createSession builds a fresh ImageReader at the selected size and requests a capture session
 * over it and over the preview surface, if one was given. startRepeating starts the repeating
 * request, both through setActive(true) and through the static helpers. Opening errors go to
 * listener, while frames, capture state, setActive failures and release go to cameraCallback.
 */
package com.jallelor.sdk.cameray;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.jallelor.sdk.logging.IPLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera opened through camera2 by its string id. The repeating preview request targets an
 * ImageReader, whose YUV images reach the CameraCallback as CameraFrames, and the preview texture
 * once one is given.
 */
final class Camera2Device implements CameraController {
    private static final String TAG = "Camera2Device";

    private final Context context;
    private final String cameraId;
    private final LensFacing lensFacing;
    final CameraController.CameraCallback listener;
    private final CameraConfig cameraConfig;
    private final com.jallelor.sdk.cameray.CameraCallback cameraCallback;
    /**
     * Guards cameraDevice and captureSession while they are opened, closed, paused and rebuilt.
     */
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so device, session, capture and image callbacks, and posted
     * runnables, all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * getPreviewSizes hands out a read-only view of this same list, so callers see what each later
     * start refills.
     */
    private final List<Size> previewSizes = new ArrayList<>();
    private Camera2CameraInfo cameraInfo;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Surface previewSurface;
    /**
     * Before start creates cameraInfo, these answer null and 0.
     */
    private final CameraState cameraState = new CameraState() {
        @Override
        public Float focalLength() {
            return cameraInfo == null ? null : cameraInfo.getFocalLength();
        }

        @Override
        public int sensorOrientation() {
            return cameraInfo == null ? 0 : cameraInfo.getSensorOrientation();
        }
    };

    Camera2Device(Context context, String cameraId, LensFacing lensFacing, CameraController.CameraCallback listener, CameraConfig cameraConfig, com.jallelor.sdk.cameray.CameraCallback cameraCallback) {
        this.context = context;
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.listener = listener;
        this.cameraConfig = cameraConfig;
        this.cameraCallback = cameraCallback;
    }

    /**
     * Static helpers that give other classes the tag, the lock and the device, store a new capture
     * session and start the repeating request.
     */
    static String access$200() {
        return TAG;
    }

    static Object access$37500(Camera2Device device) {
        return device.lock;
    }

    static CameraDevice access$7800(Camera2Device device) {
        return device.cameraDevice;
    }

    static void access$7200(Camera2Device device, CameraCaptureSession session) {
        device.captureSession = session;
    }

    static void access$6300(Camera2Device device) throws CameraAccessException {
        device.startRepeating();
    }

    void handleCaptureResult(ExifData exifData) {
        cameraCallback.onState(exifData);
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
        return CameraApi.CAMERA2;
    }

    @Override
    public void start() {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            // Only the first listed focal length is used; a missing or empty array gives null,
            // which cameraState then reports.
            Float focalLength = focalLengths == null || focalLengths.length == 0 ? null : focalLengths[0];
            cameraInfo = new Camera2CameraInfo(cameraId, lensFacing, characteristics, focalLength, cameraConfig.getSizeSelector());
            // Cleared first so a repeated start doesn't append a second copy of the sizes.
            previewSizes.clear();
            previewSizes.addAll(cameraInfo.outputSizes);
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (lock) {
                        cameraDevice = camera;
                    }
                    createSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // A disconnect only closes the device; no error is reported.
                    camera.close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "CAMERA: device error " + error));
                }
            }, handler);
        } catch (CameraAccessException | CameraException | RuntimeException e) {
            // Failures while reading characteristics or opening are logged and sent to listener,
            // so start itself doesn't throw them.
            IPLog.e(TAG, "CAMERA: open failed " + e);
            listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage()));
        }
    }

    private void createSession() {
        Size size = cameraInfo.getSelectedSize();
        // A texture change rebuilds the session, so the previous reader is closed before it is
        // replaced.
        if (imageReader != null) {
            imageReader.close();
        }
        // Holds at most two images; acquireLatestImage skips to the newest, dropping older frames
        // when the consumer lags.
        imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            // onFrame has to finish reading the planes before it returns, because the image is
            // closed right after, even if onFrame throws.
            try {
                cameraCallback.onFrame(new CameraFrame(new ImagePlaneReader(image), cameraInfo.getSensorOrientation(), image.getTimestamp()));
            } finally {
                image.close();
            }
        }, handler);
        try {
            // createCaptureSession returns before the camera reports the session configured, so
            // onPreviewReady runs with the selected size before that.
            cameraDevice.createCaptureSession(surfaces(), new SessionStateCallback(this), handler);
            cameraCallback.onPreviewReady(cameraState, size);
        } catch (CameraAccessException e) {
            listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage()));
        }
    }

    private List<Surface> surfaces() {
        List<Surface> surfaces = new ArrayList<>();
        // The reader's surface always comes first; the preview surface is added only after
        // onTextureUpdated has given one.
        surfaces.add(imageReader.getSurface());
        if (previewSurface != null) {
            surfaces.add(previewSurface);
        }
        return surfaces;
    }

    /**
     * Needs captureSession to be set; the request targets the current surfaces(), and each capture
     * result goes to SessionCaptureCallback.
     */
    private void startRepeating() throws CameraAccessException {
        CameraRequestBuilder builder = new CameraRequestBuilder(cameraDevice, cameraInfo, surfaces(), cameraCallback, cameraConfig.getAeRegion());
        captureSession.setRepeatingRequest(builder.buildRequest(), new SessionCaptureCallback(this), handler);
    }

    @Override
    public void stop() {
        // The session is closed before its device, and both are cleared under the lock so that
        // setActive and onTextureUpdated see them gone.
        synchronized (lock) {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        // Called last, after every camera resource has been closed.
        cameraCallback.release();
    }

    @Override
    public void setActive(boolean active) {
        try {
            synchronized (lock) {
                // Without a session this does nothing. false stops the repeating request but keeps
                // the session, and access failures go to cameraCallback.onException rather than
                // listener.
                if (captureSession == null) {
                    return;
                }
                if (active) {
                    startRepeating();
                } else {
                    captureSession.stopRepeating();
                }
            }
        } catch (CameraAccessException e) {
            cameraCallback.onException(e);
        }
    }

    @Override
    public void post(Runnable runnable) {
        // Null runnables are dropped; the rest run on the main looper.
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onTextureUpdated(SurfaceTexture texture) {
        // The old Surface is released before the new one wraps the texture.
        if (previewSurface != null) {
            previewSurface.release();
        }
        previewSurface = new Surface(texture);
        // An open device gets a new session so that the preview surface becomes a target;
        // otherwise the first createSession after onOpened includes it.
        synchronized (lock) {
            if (cameraDevice != null) {
                createSession();
            }
        }
    }
}
