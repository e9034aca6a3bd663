/*
 * Returns a Size's height through a gated dispatcher; a failed bucket check throws on unboxing.
 */
package app.device;

import android.util.Size;

public final class SizeHeightReader {
    public static Object dispatchGetHeight(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Size size = (Size) args[0];
        return size.getHeight();
    }

    public static int getHeight2(Size size) {
        return (int) dispatchGetHeight(17487, size);
    }
}
