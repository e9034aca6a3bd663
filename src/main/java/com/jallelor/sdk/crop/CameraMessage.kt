/*
 * Closed set of camera messages, each carrying a single value.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.cameray.ExifData

/**
 * Sealed, so a when over messages needs no else branch.
 */
sealed class CameraMessage {

    data class SetFocalLength(val focalLength: Float) : CameraMessage()

    data class SetExifData(val exifData: ExifData) : CameraMessage()

    data class ExposureLockChanged(val isLocked: Boolean) : CameraMessage()
}
