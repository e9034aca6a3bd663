/*
 * Builds a 256-bin histogram of the blue channel of a bitmap and finds the bin at which the
 * cumulative count first passes a given fraction of all pixels. The constructor fills
 * blueHistogram and pixelCount once. percentileIndex boxes itself and the fraction and goes
 * through dispatchHistogramOp, which calls findCumulativeIndex whatever its integer arguments are.
 */
package com.jallelor.sdk.config;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorHistogram {
    private final int[] blueHistogram;
    private final int pixelCount;
    private static int guardValue = 1;
    private static int guardIndex = 0;

    public static Object dispatchHistogramOp(Object[] coreArgs, int seed, int mask, int opIndex) {
        return findCumulativeIndex(coreArgs);
    }

    public ColorHistogram(Bitmap image) {
        this.blueHistogram = new int[256];
        // Reads every pixel in one getPixels call with a stride equal to the width, so the array
        // is row-major and its length equals the pixel count.
        int pointer = image.getWidth() * image.getHeight();
        int[] pixels = new int[pointer];
        image.getPixels(pixels,
                0,
                image.getWidth(),
                0,
                0,
                image.getWidth(),
                image.getHeight()
        );
        for (int i = 0; i < pointer; i++) {
            int handle = pixels[i];
            int[] histogram = this.blueHistogram;
            int v = Color.blue(handle);
            histogram[v] = histogram[v] + 1;
        }
        this.pixelCount = pointer;
    }

    public final int percentileIndex(double p) {
        return ((Integer) dispatchHistogramOp(new Object[]{this, p}, -1562949360, 1562949360, System.identityHashCode(this))).intValue();
    }

    /**
     * Returns the first bin whose running total exceeds pixelCount times fraction, truncated to
     * int, or -1 if none does. For example, 200 pixels and fraction 0.5 give a target of 100; bins
     * 0 to 2 holding 40, 50 and 30 reach 90 and then 120, so 2 is returned. An empty image, or a
     * fraction of 1 or more, yields -1.
     */
    private static Object findCumulativeIndex(Object[] coreArgs) {
        ColorHistogram histogram = (ColorHistogram) coreArgs[0];
        double fraction = ((Number) coreArgs[1]).doubleValue();
        int counter = guardIndex;
        guardValue = (counter + 49) % 128;
        int target = (int) (histogram.pixelCount * fraction);
        guardValue = (counter + 69) % 128;
        int i = 0;
        int pending = 0;
        while (true) {
            int[] bins = histogram.blueHistogram;
            if (i >= bins.length) {
                break;
            }
            guardIndex = (guardValue + 73) % 128;
            pending = pending + bins[i];
            if (pending > target) {
                int guard = guardValue + 35;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    guard = 27 / 0;
                }
                return i;
            }
            i = i + 1;
            guardIndex = (guardValue + 121) % 128;
        }
        int guard = guardIndex + 47;
        guardValue = guard % 128;
        if (guard % 2 == 0) {
            guard = 48 / 0;
            return -1;
        }
        return -1;
    }
}
