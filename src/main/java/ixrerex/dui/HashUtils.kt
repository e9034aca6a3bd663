package ixrerex.dui

import android.os.Build
import android.os.Bundle
import java.io.Serializable

internal object HashUtils {
    /**
     * The value saved under key, or null if there is none or it is of another type.
     */
    fun <T : Serializable> getTyped(bundle: Bundle, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(key, type)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(key)?.takeIf { type.isInstance(it) }?.let { type.cast(it) }
        }
}
