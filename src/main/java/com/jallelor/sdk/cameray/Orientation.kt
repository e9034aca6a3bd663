/*
 * Four screen orientations; isLandscape is true for both landscape ones.
 */
package com.jallelor.sdk.cameray

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    REVERSE_PORTRAIT,
    REVERSE_LANDSCAPE;

    fun isLandscape(): Boolean = this == LANDSCAPE || this == REVERSE_LANDSCAPE
}
