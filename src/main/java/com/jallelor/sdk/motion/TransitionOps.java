/*
 * Runs a Transition passed in args[0]: a selector sum of 0 reads its current values, and any other
 * sum starts it and returns null.
 */
package com.jallelor.sdk.motion;

final class TransitionOps {
    private TransitionOps() {
    }

    /**
     * Selector 0 gives the transition's current values, 1 starts it.
     */
    static Object dispatch(Object[] args, int key, int key2, int salt) {
        Transition transition = (Transition) args[0];
        if (key + key2 == 0) {
            return transition.current();
        }
        transition.start();
        return null;
    }
}
