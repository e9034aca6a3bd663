/*
 * Builds camera2 preview capture requests. The constructor creates a TEMPLATE_PREVIEW builder,
 * adds each given surface as a target, turns on continuous-picture autofocus and sets the
 * frame-rate range from the camera info. It also applies a zoom crop when the computed multiple
 * exceeds 1, clears the exposure and white-balance locks and installs one auto-exposure metering
 * region. Later edits (locking, dropping a surface) and building go through the static dispatch,
 * which derives a selector from its three integer arguments and routes to the helper that edits
 * the single shared CaptureRequest.Builder.
 */
package com.jallelor.sdk.cameray;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Range;
import android.view.Surface;

import java.util.List;

class CameraRequestBuilder {

    /**
     * The one mutable builder owned by this object; every helper edits it in place, so settings
     * accumulate until a request is built.
     */
    private final CaptureRequest.Builder requestBuilder;


    CameraRequestBuilder(CameraDevice cameraDevice, Camera2CameraInfo camera2Info, List<Surface> surfaces, CameraCallback cameraCallback, RectF aeRegion) throws CameraAccessException {
        // If createCaptureRequest throws CameraAccessException, construction fails before any
        // setting is applied.
        this.requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

        // Each surface becomes an output target; removeSurface later drops them one at a time.
        for (Surface surface : surfaces) {
            requestBuilder.addTarget(surface);
        }

        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                (Range) Camera2CameraInfo.dispatch(new Object[]{camera2Info}, -589466027, 589466027, System.identityHashCode(camera2Info)));

        // The callback turns the API kind and a float from the camera info into a zoom multiple.
        // Only a value above 1 sets a crop, so 1 or less leaves the default crop region untouched.
        double zoomMultiple = cameraCallback.computeZoomMultiple(CameraApi.CAMERA2,
                (Float) Camera2CameraInfo.dispatch(new Object[]{camera2Info}, -1070801953, 1070801954, System.identityHashCode(camera2Info)));
        if (zoomMultiple > 1) {
            // ZoomCrop receives the Rect from the camera info together with the multiple, and its
            // result becomes the crop region.
            Rect crop = (Rect) Camera2CameraInfo.dispatch(new Object[]{camera2Info}, -58513106, 58513110, System.identityHashCode(camera2Info));
            crop = (Rect) ZoomCrop.dispatch(new Object[]{crop, zoomMultiple}, -1809884790, 1809884793, (int) System.currentTimeMillis());
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop);
        }

        // Starts with AE and AWB unlocked; callers lock both later through setLocked(true).
        setLocked(false);
        // The region is given as fractions of the sensor and is scaled against the same
        // camera-info Rect that the crop step reads.
        applyAeRegions(meteringRectangleFor(aeRegion,
                (Rect) Camera2CameraInfo.dispatch(new Object[]{camera2Info}, -58513106, 58513110, System.identityHashCode(camera2Info))));
    }

    private void applyAeRegions(MeteringRectangle rect) {
        dispatch(new Object[]{this, rect}, -2003040963, 2003040963, System.identityHashCode(this));
    }

    private static MeteringRectangle meteringRectangleFor(RectF region, Rect sensorSize) {
        return (MeteringRectangle) dispatch(new Object[]{region, sensorSize}, -1319033902, 1319033903, (int) System.currentTimeMillis());
    }

    /**
     * Writes one value to both the AE and the AWB lock keys, so the two locks always move
     * together.
     */
    final void setLocked(boolean locked) {
        dispatch(new Object[]{this, locked}, 344256321, -344256319, System.identityHashCode(this));
    }

    final void removeSurface(Surface surface) {
        dispatch(new Object[]{this, surface}, 1832867847, -1832867844, System.identityHashCode(this));
    }

    /**
     * Returns a request built from whatever the builder holds at the moment of the call; call it
     * again after setLocked or removeSurface to pick up those changes.
     */
    final CaptureRequest buildRequest() {
        return (CaptureRequest) dispatch(new Object[]{this}, -1088334337, 1088334341, System.identityHashCode(this));
    }

    // Picks the operation to run from the mixed selector arguments.
    public static Object dispatch(Object[] arguments, int serial, int x, int flag) {
        int i3 = ~x;
        int i4 = ~flag;
        // Selector 1 creates a metering rectangle, 2 applies locks, 3 removes a target and 4
        // builds the request. Every other value sets the AE regions from arguments[1], which is
        // the route applyAeRegions depends on.
        int i5 = serial * 50 + x * -97 + (~(i3 | i4) | ~(i3 | serial)) * 98 + (~(i4 | ~serial) | i3 | ~(serial | flag)) * -49
                + (~(serial | x) | ~(flag | i3)) * 49;
        Object result;
        if (i5 != 1) {
            if (i5 != 2) {
                if (i5 != 3) {
                    if (i5 != 4) {
                        CameraRequestBuilder cameraRequestBuilder = (CameraRequestBuilder) arguments[0];
                        MeteringRectangle m = (MeteringRectangle) arguments[1];
                        int i6 = 2 % 2;
                        int i7 = rotationSlot;
                        int i8 = (i7 & 0x5b) + (i7 | 0x5b);
                        rotationSeed = i8 % 128;
                        // Both parity branches install the same single-element array, so the
                        // counter value does not change which region is set.
                        if (i8 % 2 == 0) {
                            cameraRequestBuilder.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{m});
                        } else {
                            cameraRequestBuilder.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{m});
                        }
                        result = null;
                    } else {
                        result = createRequest(arguments);
                    }
                } else {
                    result = removeTarget(arguments);
                }
            } else {
                result = applyLocks(arguments);
            }
        } else {
            result = createMeteringRectangle(arguments);
        }
        return result;
    }

    private static Object applyLocks(Object[] arguments) {
        CameraRequestBuilder cameraRequestBuilder = (CameraRequestBuilder) arguments[0];
        boolean locked = (Boolean) arguments[1];
        int i = 2 % 2;
        int i1 = rotationSlot;
        int i2 = ((i1 | 6) << 1) - (i1 ^ 6) - 1;
        rotationSeed = i2 % 128;
        int i3 = i2 % 2;
        // AE and AWB locks are set in this same call, so the two always hold the same value.
        cameraRequestBuilder.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, locked);
        cameraRequestBuilder.requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, locked);
        int i4 = rotationSeed;
        int i5 = (i4 ^ 0x4d | i4 & 0x4d) << 1;
        int i6 = -(~i4 & 0x4d | i4 & ~0x4d);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        rotationSlot = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return null;
    }

    private static Object removeTarget(Object[] arguments) {
        CameraRequestBuilder cameraRequestBuilder = (CameraRequestBuilder) arguments[0];
        Surface surface = (Surface) arguments[1];
        int i = 2 % 2;
        int i1 = rotationSeed;
        int i2 = i1 ^ 0x7b;
        int i3 = (i1 & 0x7b | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        rotationSlot = i5 % 128;
        int i6 = i5 % 2;
        // A null surface is skipped, leaving the targets unchanged; only the counters move.
        if (surface != null) {
            int i7 = ((i1 | 0x1f) << 1) - (~i1 & 0x1f | i1 & ~0x1f);
            rotationSlot = i7 % 128;
            if (i7 % 2 != 0) {
                cameraRequestBuilder.requestBuilder.removeTarget(surface);
                ((Object) null).hashCode();
                throw null;
            }
            cameraRequestBuilder.requestBuilder.removeTarget(surface);
            int i8 = rotationSeed;
            int i9 = i8 & 0x75;
            int i10 = i8 ^ 0x75 | i9;
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            rotationSlot = i11 % 128;
            int i12 = i11 % 2;
        }
        int i7 = rotationSlot;
        int i8 = (i7 & 3) + (i7 | 3);
        rotationSeed = i8 % 128;
        int i9 = i8 % 2;
        return null;
    }

    private static Object createRequest(Object[] arguments) {
        CameraRequestBuilder cameraRequestBuilder = (CameraRequestBuilder) arguments[0];
        int i = 2 % 2;
        // The identity-hash arithmetic feeds only the comparison below; the returned request comes
        // from the builder alone.
        int identityHashCode = System.identityHashCode(cameraRequestBuilder);
        int i1 = ~identityHashCode & 0xdff25deb | identityHashCode & 0x200da214;
        int i2 = 0xdff25deb & identityHashCode;
        int i3 = i1 & i2 | i1 ^ i2;
        int i4 = (i3 | ~i3) & ~i3;
        int i5 = 0x401208a0 ^ i4;
        int i6 = i4 & 0x401208a0;
        int i7 = -(-((i6 & i5 | i5 ^ i6) * -756));
        int i8 = 0xfd88850f & i7;
        int i9 = ((0xfd88850f ^ i7 | i8) << 1) - ((i7 | 0xfd88850f) & ~i8);
        int i10 = ~identityHashCode;
        int i11 = ~i10 & 0xdff25deb | 0x200da214 & i10;
        int i12 = i10 & 0xdff25deb;
        int i13 = (i12 & i11 | i11 ^ i12) * 756;
        int i14 = i9 | i13;
        int i15 = i14 << 1;
        int i16 = -(~(i13 & i9) & i14);
        int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
        int identityHashCode1 = System.identityHashCode(cameraRequestBuilder);
        int i18 = 0xef8fff8f & identityHashCode1;
        int i19 = (0xef8fff8f | identityHashCode1) & ~i18;
        int i20 = ~identityHashCode1;
        int i21 = i19 & i18 | i19 ^ i18;
        int i22 = (i21 | ~i21) & ~i21;
        int i23 = ~i22 & 0x408fe86 | 0xfbf70179 & i22;
        int i24 = i22 & 0x408fe86;
        int i25 = (i24 & i23 | i23 ^ i24) * 501;
        int i26 = (0x80a0048 & i25) + (i25 | 0x80a0048);
        int i27 = 0xed53f6af & i26 | ~i26 & 0x12ac0950;
        int i28 = (i26 & 0x12ac0950) << 1;
        int i29 = (i27 & i28) + (i27 | i28);
        int i30 = 0x640bfe87 & i20;
        int i31 = (i20 | 0x640bfe87) & ~i30;
        int i32 = i31 & i30 | i31 ^ i30;
        int i33 = -(-(~(i32 & 0x8f8cff8e | i32 ^ 0x8f8cff8e) * 501));
        int i34 = i29 ^ i33;
        int i35 = (i33 & i29 | i34) << 1;
        int i36 = -i34;
        // build() captures the builder's current settings into an immutable CaptureRequest, so
        // later builder edits do not alter this request.
        CaptureRequest request = cameraRequestBuilder.requestBuilder.build();
        if (i17 > (i35 ^ i36) + ((i35 & i36) << 1)) {
            int i37 = 62 / 0;
        }
        int i37 = rotationSlot;
        int i38 = ((i37 | 0x21) << 1) - (i37 ^ 0x21);
        rotationSeed = i38 % 128;
        if (i38 % 2 == 0) {
            throw null;
        }
        return request;
    }

    private static Object createMeteringRectangle(Object[] arguments) {
        RectF regionOfInterest = (RectF) arguments[0];
        Rect sensorSize = (Rect) arguments[1];
        int i = 2 % 2;
        // Fractions scale by the sensor size. For example, a region with left and top of 0.25 and
        // width and height of 0.5 on a 4000x3000 sensor gives x=1000, y=750, width min(4000,
        // 2000)=2000 and height min(3000, 1500)=1500. Negative origins are clamped to 0.
        MeteringRectangle meteringRectangle = new MeteringRectangle(Math.max(0, (int) (regionOfInterest.left * sensorSize.width())),
                Math.max(0, (int) (regionOfInterest.top * sensorSize.height())),
                Math.min(sensorSize.width(), (int) (regionOfInterest.width() * sensorSize.width())),
                Math.min(sensorSize.height(), (int) (regionOfInterest.height() * sensorSize.height())), 1000);
        int i1 = rotationSeed;
        int i2 = (i1 & ~0x2f | ~i1 & 0x2f) - ~-(-((i1 & 0x2f) << 1)) - 1;
        rotationSlot = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return meteringRectangle;
    }

    /**
     * Static counters shared by all builders, updated modulo 128 on every dispatched route.
     */
    private static int rotationSlot = 0, rotationSeed = 1;
}
