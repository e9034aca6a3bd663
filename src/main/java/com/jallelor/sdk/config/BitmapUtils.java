/*
 * Produces a grayscale crop of a bitmap and estimates the physical screen area in square
 * millimetres. Both entry points pack their arguments into an Object array and pass fixed integer
 * constants to dispatchImageOp. That method evaluates an arithmetic expression over the constants
 * and either computes the area itself or hands the array to createGrayscaleCrop. The two static
 * counters are rewritten modulo 128 along both paths.
 */
package com.jallelor.sdk.config;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public final class BitmapUtils {
    private static int guardValue = 1;
    private static int guardIndex = 0;

    /**
     * Passes an empty argument array because the area path reads only the system display metrics.
     */
    static double screenAreaMm() {
        return ((Double) dispatchImageOp(new Object[0], -1826294848, 1826294849, (int) System.currentTimeMillis())).doubleValue();
    }

    public static Bitmap grayscaleCrop(Bitmap source, int x, int y, int width, int height) {
        return (Bitmap) dispatchImageOp(new Object[]{source, x, y, width, height}, -807064297, 807064297, x);
    }

    /**
     * Expects source, x, y, width and height in that order, unboxed through Number so any boxed
     * numeric type is accepted.
     */
    private static Object createGrayscaleCrop(Object[] coreArgs) {
        Bitmap source = (Bitmap) coreArgs[0];
        int x = ((Number) coreArgs[1]).intValue();
        int y = ((Number) coreArgs[2]).intValue();
        int width = ((Number) coreArgs[3]).intValue();
        int height = ((Number) coreArgs[4]).intValue();
        guardIndex = (guardValue + 9) % 128;
        // The output is clamped to the source dimensions, not to the area left after the offset,
        // so a crop near the right or bottom edge leaves the uncovered part transparent.
        Bitmap createBitmap = Bitmap.createBitmap(Math.min(width, source.getWidth()),
                Math.min(height, source.getHeight()), Bitmap.Config.ARGB_8888);
        if (createBitmap == null) {
            int current = guardIndex;
            int step = current + 63;
            guardValue = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            guardValue = (current + 49) % 128;
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // setSaturation resets the matrix before writing a zero-saturation one, so this call
        // replaces the array above and defines the filter: red, green and blue become one weighted
        // sum while alpha is kept.
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Drawing at (-x, -y) shifts the source so that its pixel (x, y) lands at the output's
        // origin.
        canvas.drawBitmap(source, -x, -y, paint);
        int step = guardIndex + 99;
        guardValue = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return createBitmap;
    }

    public static Object dispatchImageOp(Object[] coreArgs, int seed, int mask, int opIndex) {
        int notSeed = ~seed;
        Object result;
        // Evaluates to 1 only for the screen-area request; any other value selects the grayscale crop
        if (seed * -432 + mask * 434 + ~(~opIndex | notSeed | mask) * 433 + (~(~mask | opIndex) | notSeed) * -433
                + (~(seed | mask) | ~(opIndex | notSeed)) * 433 != 1) {
            result = createGrayscaleCrop(coreArgs);
        } else {
            guardIndex = (guardValue + 107) % 128;
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Each side is pixels divided by dots per inch, times 25.4 mm per inch; for example
            // 1080 px at 400 dpi gives 2.7 in, or 68.58 mm.
            double area = displayMetrics.widthPixels / displayMetrics.xdpi * 25.4
                    * (displayMetrics.heightPixels / displayMetrics.ydpi * 25.4);
            guardIndex = (guardValue + 125) % 128;
            result = area;
        }
        return result;
    }
}
