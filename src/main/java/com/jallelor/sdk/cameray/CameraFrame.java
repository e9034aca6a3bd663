/*
 * Holds one camera image's planes with its rotation and timestamp; width and height come from the
 * plane source, and luma reads pixels through that source's strides.
 */
package com.jallelor.sdk.cameray;

public final class CameraFrame {
    private final PlaneSource planes;
    private final int rotation;
    private final long timestamp;

    CameraFrame(PlaneSource planes, int rotation, long timestamp) {
        this.planes = planes;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }

    public final int getWidth() {
        return planes.getWidth();
    }

    public final int getHeight() {
        return planes.getHeight();
    }

    public final int getRotation() {
        return rotation;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * The luma value at (x, y).
     */
    public final int luma(int x, int y) {
        // The byte position is y times the Y row stride plus x times the Y pixel stride, so a
        // 640-wide NV21 frame reads (3, 2) at byte 1283. Masking with 0xff turns the signed byte
        // into 0 to 255.
        return planes.getByte(PlaneSource.PlaneIndex.Y, y * planes.getRowStride(PlaneSource.PlaneIndex.Y)
                + x * planes.getPixelStride(PlaneSource.PlaneIndex.Y)) & 0xff;
    }
}
