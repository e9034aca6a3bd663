/*
 * Returns a fresh CameraFactory, cast to CameraSettings, by way of dispatch, which ignores its
 * three int arguments.
 */
package com.jallelor.sdk.cameray;

public final class CameraSetup {
    private static int finallyIndex = 1;
    private static int packageIndex;

    public static Object dispatch(Object[] objArr, int i, int i6, int i7) {
        return createBuilder(objArr);
    }

    private static Object createBuilder(Object[] objArr) {
        int i3 = 2 % 2;
        CameraFactory cameraFactory = new CameraFactory();
        int i4 = finallyIndex;
        int i5 = i4 & 0x23;
        // Computes finallyIndex + 35 in bitwise form; finallyIndex stays 1 in this class, so this
        // gives 36, which is even, and the branch is skipped.
        int i6 = ((i4 | 0x23) & ~i5) + (i5 << 1);
        packageIndex = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 34 / 0;
        }
        return cameraFactory;
    }

    public static CameraSettings getInstance() {
        return (CameraSettings) dispatch(new Object[0], -39250172, 39250172, (int) System.currentTimeMillis());
    }
}
