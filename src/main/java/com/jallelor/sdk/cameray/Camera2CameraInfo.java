/*
 * Camera2CameraInfo holds one camera's properties, read once from CameraCharacteristics in the
 * constructor: lens facing, focal length, sensor orientation, active array rectangle, output
 * sizes, a chosen preview size and a frame-rate range. Each public or package getter wraps this in
 * a one-element array and calls dispatch, which picks a case from its two constant arguments and
 * returns the matching field through a helper or an inline branch. Every read path also rewrites
 * the static counters rotationSlot and rotationSeed, so calls on any instance share and change
 * that state.
 */
package com.jallelor.sdk.cameray;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class Camera2CameraInfo implements CameraInfo {
    /**
     * Static, so one pair of counters serves every instance; each read path stores a value reduced
     * modulo 128 here.
     */
    private static int rotationSlot;
    private static int rotationSeed = 1;

    // Returns the value selected by the key arguments.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i1;
        int i4 = i | i2;
        Object result;
        // The key works out to i + i1 whatever i2 is; for example getFocalLength passes
        // -1070801953 and 1070801954, which sum to 1 and select readFocalLength. The third
        // argument, an identity hash, does not change the case.
        switch (i * -1335 + i1 * -667 + (~i4 | i3) * -668 + (i | ~(i2 | i3)) * 1336 + (i4 | i3) * 668) {
            case 1:
                result = readFocalLength(args);
                break;
            case 2: {
                Camera2CameraInfo info = (Camera2CameraInfo) args[0];
                int i5 = 2 % 2;
                // Returns a fresh copy, so callers cannot change the stored previewSize through
                // the result; case 6 gives the same copy through copyPreviewSize.
                Size size = new Size(info.previewSize.getWidth(), info.previewSize.getHeight());
                int i6 = rotationSeed + 53;
                rotationSlot = i6 % 128;
                int i7 = i6 % 2;
                result = size;
                break;
            }
            case 3:
                result = readFacing(args);
                break;
            case 4: {
                Camera2CameraInfo info = (Camera2CameraInfo) args[0];
                int i5 = 2 % 2;
                int i6 = rotationSeed;
                int i7 = i6 + 45;
                rotationSlot = i7 % 128;
                int i8 = i7 % 2;
                // Returns the stored Rect itself, not a copy, and may be null because the
                // constructor does not check the characteristic.
                result = info.activeArraySize;
                int i9 = i6 & 0x5d;
                int i10 = (i6 ^ 0x5d | i9) << 1;
                int i11 = -((i6 | 0x5d) & ~i9);
                int i12 = (i10 & i11) + (i11 | i10);
                rotationSlot = i12 % 128;
                int i13 = i12 % 2;
                break;
            }
            case 5:
                result = readSensorOrientation(args);
                break;
            case 6:
                result = copyPreviewSize(args);
                break;
            case 7:
                result = readCameraId(args);
                break;
            default: {
                Camera2CameraInfo info = (Camera2CameraInfo) args[0];
                int i5 = 2 % 2;
                int i6 = rotationSeed;
                int i7 = (i6 ^ 0x36) + ((i6 & 0x36) << 1);
                int i8 = ~i7 + (i7 << 1);
                int i9 = i8 % 128;
                rotationSlot = i9;
                int i10 = i8 % 2;
                // Reached when the key is 0, as with getFpsRange, whose two arguments cancel out.
                result = info.fpsRange;
                int i11 = i9 & 0x39;
                int i12 = i9 ^ 0x39 | i11;
                int i13 = ((i11 | i12) << 1) - (i11 ^ i12);
                rotationSeed = i13 % 128;
                int i14 = i13 % 2;
                break;
            }
        }
        return result;
    }

    private final String cameraId;
    private final LensFacing facing;
    private final Float focalLength;
    /**
     * Set only in the constructor, from a value that is checked to be non-null there.
     */
    private Integer sensorOrientation;
    private final Rect activeArraySize;
    /**
     * Copies of the SurfaceTexture output sizes, in the order the stream configuration map reports
     * them.
     */
    protected final List<Size> outputSizes;
    /**
     * Whatever the PreviewSizeSelector returned for outputSizes; the copying getters read its
     * width and height, so it must be non-null by then.
     */
    private final Size previewSize;
    private final Range<Integer> fpsRange;

    /**
     * Failure order matters: a missing sensor orientation throws before the stream configuration
     * map is checked, so a camera lacking both reports the rotation message.
     */
    Camera2CameraInfo(String cameraId, LensFacing facing, CameraCharacteristics cameraCharacteristics, Float focalLength, PreviewSizeSelector sizeSelector) throws CameraException {
        this.cameraId = cameraId;
        this.facing = facing;
        this.focalLength = focalLength;
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Integer orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (orientation == null) {
            throw new CameraException(CameraException.ErrorType.CAMERA_ERROR, "Camera rotation unavailable");
        }
        this.sensorOrientation = orientation;
        this.activeArraySize = (Rect) cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (streamConfigurationMap != null) {
            List<Size> arrayList = new ArrayList<>();
            // Only sizes usable with a SurfaceTexture output are collected, because the preview is
            // taken from that list.
            Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            int length = sizes.length;
            for (int i2 = 0; i2 < length; i2++) {
                Size size = sizes[i2];
                // Each size is rebuilt as a new Size rather than sharing the array elements.
                arrayList.add(new Size(size.getWidth(), size.getHeight()));
            }
            this.outputSizes = arrayList;
            CameraApi cameraApi = CameraApi.CAMERA2;
            // The selector sees the full list and its choice becomes the previewSize returned by
            // getPreviewSize and getSelectedSize.
            this.previewSize = sizeSelector.selectSize(this.outputSizes);
            // The frame-rate range comes from the raw characteristics and is cast to Range without
            // a null check here.
            this.fpsRange = (Range) CameraFpsRangeSelector.dispatch(new Object[]{cameraCharacteristics}, -1709752346, 1709752348, (int) System.currentTimeMillis());
            return;
        }
        // Reached only when the characteristics carry no stream configuration map; the object is
        // never built in that case.
        throw new CameraException(CameraException.ErrorType.CAMERA_ERROR, "StreamConfiguration unavailable");
    }

    private static Object readCameraId(Object[] args) {
        Camera2CameraInfo info = (Camera2CameraInfo) args[0];
        int i = 2 % 2;
        int i1 = rotationSlot;
        int i2 = -2 - ~(((i1 | 0x20) << 1) - (i1 ^ 0x20));
        rotationSeed = i2 % 128;
        int i3 = i2 % 2;
        // Returns the id string given to the constructor; the counters are updated before the
        // read.
        String cameraId = info.cameraId;
        if (i3 == 0) {
            throw null;
        }
        return cameraId;
    }

    private static Object readFacing(Object[] args) {
        Camera2CameraInfo info = (Camera2CameraInfo) args[0];
        int i = 2 % 2;
        int i1 = rotationSeed;
        int i2 = ((i1 | 0x43) << 1) - (i1 ^ 0x43);
        rotationSlot = i2 % 128;
        int i3 = i2 % 2;
        // Returns the facing passed in at construction, not a value read from the characteristics.
        LensFacing facing = info.facing;
        int i4 = -2 - ~(i1 + 6);
        rotationSlot = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 32 / 0;
        }
        return facing;
    }

    private static Object readFocalLength(Object[] args) {
        Camera2CameraInfo info = (Camera2CameraInfo) args[0];
        int i = 2 % 2;
        int i1 = rotationSeed;
        int i2 = (i1 & 0x44) + (i1 | 0x44) - 1;
        rotationSlot = i2 % 128;
        int i3 = i2 % 2;
        // The focal length is also taken from the constructor argument and may be null if the
        // caller passed none.
        Float focalLength = info.focalLength;
        if (i3 != 0) {
            throw null;
        }
        int i4 = ((i1 | 0x3f) << 1) - (i1 ^ 0x3f);
        rotationSlot = i4 % 128;
        int i5 = i4 % 2;
        return focalLength;
    }

    private static Object readSensorOrientation(Object[] args) {
        Camera2CameraInfo info = (Camera2CameraInfo) args[0];
        int i = 2 % 2;
        int i1 = rotationSeed;
        int i2 = (i1 ^ 0x22) + ((i1 & 0x22) << 1) - 1;
        rotationSlot = i2 % 128;
        int i3 = i2 % 2;
        // The orientation was checked in the constructor, so this value is not null.
        Integer sensorOrientation = info.sensorOrientation;
        int i4 = i1 + 87;
        rotationSlot = i4 % 128;
        if (i4 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return sensorOrientation;
    }

    private static Object copyPreviewSize(Object[] args) {
        Camera2CameraInfo info = (Camera2CameraInfo) args[0];
        int i = 2 % 2;
        // Builds a new Size from previewSize, matching case 2, so both size getters return equal
        // but separate objects.
        Size size = new Size(info.previewSize.getWidth(), info.previewSize.getHeight());
        int i1 = rotationSlot;
        int i2 = i1 & 0xd;
        int i3 = i1 ^ 0xd | i2;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        rotationSeed = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 73 / 0;
        }
        return size;
    }

    final String getCameraId() {
        // The arguments sum to 7, which selects readCameraId.
        return (String) dispatch(new Object[]{this}, 186680508, -186680501, System.identityHashCode(this));
    }

    @Override
    public final LensFacing getFacing() {
        return (LensFacing) dispatch(new Object[]{this}, -1356907070, 1356907073, System.identityHashCode(this));
    }

    @Override
    public final Float getFocalLength() {
        return (Float) dispatch(new Object[]{this}, -1070801953, 1070801954, System.identityHashCode(this));
    }

    @Override
    public final Integer getSensorOrientation() {
        return (Integer) dispatch(new Object[]{this}, 1960851929, -1960851924, System.identityHashCode(this));
    }

    public final Rect getActiveArraySize() {
        return (Rect) dispatch(new Object[]{this}, -58513106, 58513110, System.identityHashCode(this));
    }

    final Range<Integer> getFpsRange() {
        // The arguments sum to 0, so the default branch returns fpsRange.
        return (Range) dispatch(new Object[]{this}, -589466027, 589466027, System.identityHashCode(this));
    }

    final Size getPreviewSize() {
        // The arguments sum to 2; case 2 returns a copy of previewSize.
        return (Size) dispatch(new Object[]{this}, 1126705900, -1126705898, System.identityHashCode(this));
    }

    public final Size getSelectedSize() {
        // The arguments sum to 6; copyPreviewSize also returns a copy of previewSize, so this and
        // getPreviewSize give equal sizes.
        return (Size) dispatch(new Object[]{this}, -1052740134, 1052740140, System.identityHashCode(this));
    }
}
