/*
 * Lists camera IDs from a CameraManager through a gated dispatcher; @SneakyThrows lets the checked
 * CameraAccessException from getCameraIdList propagate undeclared.
 */
package app.device;

import android.hardware.camera2.CameraManager;

import lombok.SneakyThrows;

public final class CameraIdListReader2 {
    @SneakyThrows
    public static Object dispatchGetCameraIdList(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        CameraManager manager = (CameraManager) args[0];
        return manager.getCameraIdList();
    }

    public static String[] getCameraIdList3(CameraManager manager) {
        // Returns null when the bucket check fails.
        return (String[]) dispatchGetCameraIdList(116158, manager);
    }
}
