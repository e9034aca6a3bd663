/*
 * Returns Build.VERSION.SECURITY_PATCH as a String, or null when the dispatcher's bucket check
 * does not yield 1.
 */
package app.device;

import android.os.Build;

public final class SecurityPatchReader {
    public static Object dispatchGetSecurityPatch(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        return Build.VERSION.SECURITY_PATCH;
    }

    public static String getSecurityPatch() {
        return (String) dispatchGetSecurityPatch(64949);
    }
}
