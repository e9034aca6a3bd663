/*
 * Reports whether a Location is flagged as mock.
 */
package app.device;

import android.location.Location;

public final class MockLocationReader {
    public static Object dispatchIsMock(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Location loc = (Location) args[0];
        return loc.isMock();
    }

    public static boolean isMock2(Location loc) {
        // Bucket 1 passes when the divisor's magnitude exceeds 1; otherwise unboxing null throws
        // NullPointerException.
        return (boolean) dispatchIsMock(1, loc);
    }
}
