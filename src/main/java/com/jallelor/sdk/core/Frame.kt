package com.jallelor.sdk.core

/** The camera view's current preview frame, as the size collector brings it up to date. */
interface Frame {
    fun update(previewState: Any?)
}
