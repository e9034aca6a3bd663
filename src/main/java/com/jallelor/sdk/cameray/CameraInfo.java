/*
 * Reports a camera's facing, focal length and sensor orientation; boxed values may be null.
 */
package com.jallelor.sdk.cameray;

public interface CameraInfo {
    LensFacing getFacing();

    Float getFocalLength();

    Integer getSensorOrientation();
}
