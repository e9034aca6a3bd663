/*
 * Which way a camera lens faces: front, back or external.
 */
package com.jallelor.sdk.cameray;

public enum LensFacing {
    FRONT,
    BACK,
    EXTERNAL
}
