package com.tordaza.detectors;

/**
 * Told of pinch gestures.
 */
public interface ScaleListener {
}
