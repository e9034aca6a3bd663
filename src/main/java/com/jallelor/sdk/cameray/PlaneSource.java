/*
 * Read access to a frame's Y, U and V planes: per-plane strides, single bytes, bulk copies, and
 * the frame's size.
 */
package com.jallelor.sdk.cameray;

interface PlaneSource {

    enum PlaneIndex {
        Y,
        U,
        V
    }

    int getPixelStride(PlaneIndex index);

    int getRowStride(PlaneIndex index);

    byte getByte(PlaneIndex index, int pos);

    void fillBytes(PlaneIndex index, int zeroIndex, byte[] arr, int arrayIndex, int length);

    int getWidth();

    int getHeight();
}
