package com.jallelor.sdk.motion;

import android.os.SystemClock;

/**
 * Moves linearly from one set of values to another over a duration, once started.
 */
public final class Transition {
    private final long durationMillis;
    private final float[] from;
    private final float[] to;
    private long startMillis = -1L;

    public Transition(long durationMillis, float[] from, float[] to) {
        this.durationMillis = durationMillis;
        this.from = from;
        this.to = to;
    }

    void start() {
        startMillis = SystemClock.uptimeMillis();
    }

    /**
     * The values at this moment: the start values before start, the end values once the duration
     * has passed.
     */
    float[] current() {
        float fraction;
        if (startMillis < 0L) {
            fraction = 0f;
        } else if (durationMillis <= 0L) {
            fraction = 1f;
        } else {
            fraction = Math.min(1f, (SystemClock.uptimeMillis() - startMillis) / (float) durationMillis);
        }
        int size = Math.min(from.length, to.length);
        float[] values = new float[size];
        for (int i = 0; i < size; i++) {
            values[i] = from[i] + (to[i] - from[i]) * fraction;
        }
        return values;
    }
}
