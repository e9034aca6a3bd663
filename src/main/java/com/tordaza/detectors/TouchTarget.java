package com.tordaza.detectors;

/**
 * A source of touch gestures whose events a listener reads when told of a scroll.
 */
public interface TouchTarget {
}
