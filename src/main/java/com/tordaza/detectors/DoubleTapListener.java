package com.tordaza.detectors;

/**
 * Told of single taps, double taps and long presses.
 */
public interface DoubleTapListener {
}
