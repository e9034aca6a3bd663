package com.tordaza.detectors;

/**
 * Told of scroll and fling gestures.
 */
public interface ScrollListener {
}
