package com.belnevio

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.time.Instant

/**
 * Helpers shared by the InMobile SDK.
 */
object MMEUtilities {

    @JvmStatic
    fun isPermissionEnabled(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Milliseconds since the epoch of an ISO-8601 date-time.
     */
    @JvmStatic
    fun getEpochFromDateTime(dateTime: String): Long = Instant.parse(dateTime).toEpochMilli()
}
