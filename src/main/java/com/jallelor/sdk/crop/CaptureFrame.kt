package com.jallelor.sdk.crop

/** The capture coordinator's name for an encoded frame on its way to the session. */
internal typealias CaptureFrame = FrameEncoded
