/*
 * Exposes an android.media.Image through the PlaneSource interface: the constructor caches each
 * plane and its ByteBuffer by PlaneIndex, matching each index to the plane at its ordinal. Each
 * public accessor packs itself and its arguments into an Object array and calls dispatch with two
 * numbers that sum to a fixed selector. That selector picks one static helper, which unpacks the
 * array and reads from the cached plane, buffer or image. fillBytes moves the shared buffer's
 * position; getByte reads by absolute index and ignores it.
 */
package com.jallelor.sdk.cameray;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

final class ImagePlaneReader implements PlaneSource {
    private final Image image;
    private final Map<PlaneSource.PlaneIndex, Image.Plane> planes = new HashMap<>();
    /**
     * The same buffer instance serves both getByte and fillBytes, so a position set by one
     * fillBytes call persists until the next.
     */
    private final Map<PlaneSource.PlaneIndex, ByteBuffer> buffers = new HashMap<>();

    /**
     * Every PlaneIndex ordinal must be below the image's plane count, or getPlanes()[ordinal]
     * throws ArrayIndexOutOfBoundsException.
     */
    public ImagePlaneReader(Image image) {
        this.image = image;
        for (PlaneIndex index : PlaneIndex.values()) {
            planes.put(index, image.getPlanes()[index.ordinal()]);
            buffers.put(index, image.getPlanes()[index.ordinal()].getBuffer());
        }
    }

    @Override
    public final int getPixelStride(PlaneIndex index) {
        // 1915513742 + (-1915513740) = 2, which selects readPixelStride.
        return (int) dispatch(new Object[]{this, index}, 1915513742, -1915513740, System.identityHashCode(this));
    }

    @Override
    public final int getRowStride(PlaneIndex index) {
        // 464035734 + (-464035731) = 3, which selects readRowStride.
        return (int) dispatch(new Object[]{this, index}, 464035734, -464035731, System.identityHashCode(this));
    }

    @Override
    public final byte getByte(PlaneIndex index, int pos) {
        // -823946151 + 823946155 = 4, which selects readByte.
        return (byte) dispatch(new Object[]{this, index, pos}, -823946151, 823946155, pos);
    }

    @Override
    public final void fillBytes(PlaneIndex index, int zeroIndex, byte[] arr, int arrayIndex, int length) {
        // -436882915 + 436882915 = 0, which matches no case, so the default branch runs copyBytes
        // and dispatch returns null.
        dispatch(new Object[]{this, index, zeroIndex, arr, arrayIndex, length}, -436882915, 436882915, zeroIndex);
    }

    @Override
    public final int getWidth() {
        // -1468576683 + 1468576684 = 1, which selects readWidth.
        return (int) dispatch(new Object[]{this}, -1468576683, 1468576684, System.identityHashCode(this));
    }

    @Override
    public final int getHeight() {
        // -1035812289 + 1035812294 = 5, which selects readHeight.
        return (int) dispatch(new Object[]{this}, -1035812289, 1035812294, System.identityHashCode(this));
    }

    // The selector expression always evaluates to base + offset; noise has no effect on it.
    public static Object dispatch(Object[] args, int base, int offset, int noise) {
        // Any selector outside 1 to 5 reaches copyBytes, which expects six arguments in fillBytes
        // order.
        switch ((base * 46) + (offset * 46) + ((~((~offset) | (~noise)) | base) * -90) + ((~(offset | base) | (~((~offset) | noise))) * -45) + ((~(base | (~noise)) | (~((~base) | noise) | (~offset))) * 45)) {
            case 1:
                return Integer.valueOf(ImagePlaneReader.readWidth(args));
            case 2:
                return Integer.valueOf(ImagePlaneReader.readPixelStride(args));
            case 3:
                return Integer.valueOf(ImagePlaneReader.readRowStride(args));
            case 4:
                return Byte.valueOf(ImagePlaneReader.readByte(args));
            case 5:
                return Integer.valueOf(ImagePlaneReader.readHeight(args));
            default:
                ImagePlaneReader.copyBytes(args);
                return null;
        }
    }

    private static int readPixelStride(Object[] args) {
        PlaneIndex index = (PlaneIndex) args[1];
        Image.Plane plane = ((ImagePlaneReader) args[0]).planes.get(index);
        if (2 % 2 == 0) {
            return plane.getPixelStride();
        }
        plane.getPixelStride();
        throw null;
    }

    private static int readRowStride(Object[] args) {
        PlaneIndex index = (PlaneIndex) args[1];
        Image.Plane plane = ((ImagePlaneReader) args[0]).planes.get(index);
        if (2 % 2 == 0) {
            return plane.getRowStride();
        }
        plane.getRowStride();
        throw null;
    }

    private static byte readByte(Object[] args) {
        int position = ((Number) args[2]).intValue();
        ByteBuffer byteBuffer = ((ImagePlaneReader) args[0]).buffers.get((PlaneIndex) args[1]);
        // Absolute get leaves the buffer position unchanged and throws IndexOutOfBoundsException
        // when position is negative or not below the limit.
        return byteBuffer.get(position);
    }

    private static void copyBytes(Object[] args) {
        PlaneIndex index = (PlaneIndex) args[1];
        int position = ((Number) args[2]).intValue();
        byte[] arr = (byte[]) args[3];
        int arrayIndex = ((Number) args[4]).intValue();
        int length = ((Number) args[5]).intValue();
        if (2 % 2 != 0) {
            ByteBuffer byteBuffer = ((ImagePlaneReader) args[0]).buffers.get(index);
            ((Buffer) byteBuffer).position(position);
            byteBuffer.get(arr, arrayIndex, length);
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        // Seeks to position, then bulk-reads length bytes into arr from arrayIndex. This advances
        // the buffer position by length and throws BufferUnderflowException if fewer bytes remain.
        ByteBuffer byteBuffer2 = ((ImagePlaneReader) args[0]).buffers.get(index);
        ((Buffer) byteBuffer2).position(position);
        byteBuffer2.get(arr, arrayIndex, length);
    }

    private static int readWidth(Object[] args) {
        if (2 % 2 == 0) {
            return ((ImagePlaneReader) args[0]).image.getWidth();
        }
        ((ImagePlaneReader) args[0]).image.getWidth();
        throw null;
    }

    private static int readHeight(Object[] args) {
        return ((ImagePlaneReader) args[0]).image.getHeight();
    }
}
