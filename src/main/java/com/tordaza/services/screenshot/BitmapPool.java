/*
 * Shared static pool of up to ten reusable bitmaps, matched by exact width, height and config.
 * obtain takes a match or allocates, and release erases a bitmap and returns it, both under
 * poolLock.
 */
package com.tordaza.services.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Pools reusable screenshot bitmaps so capture does not allocate a new bitmap
 * for every frame.
 */
public abstract class BitmapPool {
    private static final int MAX_POOLED_BITMAPS = 10;
    public static final Object poolLock = new Object();
    public static final ArrayDeque<Bitmap> pool = new ArrayDeque<>();

    public static Bitmap obtain(int width, int height, Bitmap.Config config) {
        // Non-positive sizes return null rather than throwing, so callers must null-check.
        if (width <= 0 || height <= 0) return null;
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        synchronized (poolLock) {
            Iterator<Bitmap> i = pool.iterator();
            while (i.hasNext()) {
                Bitmap candidate = i.next();
                // Recycled entries met during the scan are dropped.
                if (candidate == null || candidate.isRecycled()) {
                    i.remove();
                    continue;
                }
                if (candidate.getWidth() == width
                        && candidate.getHeight() == height
                        && candidate.getConfig() == config) {
                    i.remove();
                    return candidate;
                }
            }
        }
        // A miss allocates outside the lock.
        return Bitmap.createBitmap(width, height, config);
    }

    public static void release(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        synchronized (poolLock) {
            // With ten already pooled, an eleventh release recycles the bitmap instead of keeping
            // it.
            if (pool.size() >= MAX_POOLED_BITMAPS) {
                bitmap.recycle();
                return;
            }
            // Erased to transparent so a reused bitmap starts blank.
            bitmap.eraseColor(Color.TRANSPARENT);
            pool.addLast(bitmap);
        }
    }
}
