/*
 * Six face-check outcomes that callers can switch on, with no behaviour attached.
 */
package com.jallelor.sdk.state;

public enum FaceResult {
    NO_FACE,
    TOO_FAR,
    TOO_CLOSE,
    TOO_BRIGHT,
    READY,
    END_FACE_PATH
}
