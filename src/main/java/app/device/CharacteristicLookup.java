/*
 * Returns the CameraCharacteristics value for a raw key as Object, through a dispatcher that does
 * the lookup only when its bucket check against RandomSource gives 1.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicLookup {
    public static Object dispatchGetCharacteristic(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        CameraCharacteristics characteristics = (CameraCharacteristics) args[0];
        // The generic part of this cast is not checked at runtime: a non-Key argument still throws
        // ClassCastException, but a key of any value type passes.
        @SuppressWarnings("unchecked")
        CameraCharacteristics.Key<Object> key = (CameraCharacteristics.Key<Object>) args[1];
        Object value = characteristics.get(key);
        return value;
    }

    public static Object getCharacteristic(CameraCharacteristics characteristics,
                                           CameraCharacteristics.Key key) {
        return dispatchGetCharacteristic(81186, characteristics, key);
    }
}
