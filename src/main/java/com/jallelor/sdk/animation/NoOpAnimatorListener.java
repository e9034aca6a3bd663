/*
 * Supplies empty-bodied callbacks for Animator.AnimatorListener, so subclasses override only the
 * events they need. Each callback steps one of two shared static counters by a fixed offset,
 * modulo 128, and does nothing with the Animator it receives.
 */
package com.jallelor.sdk.animation;

import android.animation.Animator;

/**
 * An abstract implementation of {@link Animator.AnimatorListener} whose callbacks take no action on the animation.
 */
public abstract class NoOpAnimatorListener implements Animator.AnimatorListener {
    // Counters stepped on every call; their parity selects the guarded branches.
    private static int callCounter = 1;
    /**
     * Set by the start, cancel and repeat callbacks and read by onAnimationEnd, so its value
     * depends on the order in which callbacks arrive.
     */
    private static int state;

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        // With callCounter at its initial 1, i is 40 and state becomes 40.
        int i = callCounter + 39;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int i = state + 27;
        callCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int i = callCounter + 5;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        int i = callCounter + 25;
        state = i % 128;
        if (i % 2 != 0) {
            int i2 = 43 / 0;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        int i = callCounter + 17;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }
}
