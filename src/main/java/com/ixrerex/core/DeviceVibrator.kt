/*
 * Vibrates the device once for the given milliseconds, choosing the system API by OS level.
 */
package com.ixrerex.core

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.ixrerex.core.interfaces.VibratorInterface

/**
 * The device's vibrator, for the time it is given (the feedback when a chip is found).
 */
internal class DeviceVibrator : VibratorInterface {
    @Suppress("DEPRECATION")
    override fun vibrate(context: Context, durationMillis: Long) {
        // From Android 12 (S) the vibrator comes from VibratorManager; older levels use the
        // deprecated VIBRATOR_SERVICE lookup, hence the suppression.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(VibratorManager::class.java).defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // One-shot effects at default amplitude exist from Android 8 (O); before that the plain
        // duration call is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(durationMillis)
        }
    }
}
