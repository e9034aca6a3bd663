/*
 * Lets callers vibrate the device for a duration in milliseconds, given a Context.
 */
package com.ixrerex.core.interfaces

import android.content.Context

interface VibratorInterface {
    fun vibrate(context: Context, durationMillis: Long)
}
