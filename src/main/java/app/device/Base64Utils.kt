/*
 * Decodes Base64 with the default flags and encodes it without line breaks.
 */
package app.device

import android.util.Base64

/**
 * Base64 encoding of binary values.
 */
object Base64Utils {
    fun decode(value: String): ByteArray = Base64.decode(value, Base64.DEFAULT)

    fun encode(value: ByteArray): String = Base64.encodeToString(value, Base64.NO_WRAP)
}
