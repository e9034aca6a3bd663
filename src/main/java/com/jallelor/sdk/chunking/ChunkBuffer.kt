/*
 * ChunkBuffer keeps a growing list of transformed byte arrays, adding one entry on every encode
 * call. When shift is false, encode returns the input unchanged. Otherwise it combines the UTF-8
 * iv bytes with every stored chunk, transforms that result, and passes the original bytes, the
 * transformed result and the iv to a static "do" method. That method is found by reflection and
 * cached. The timestamp is stored separately and encode never reads it.
 */
package com.jallelor.sdk.chunking

import android.graphics.Color
import android.os.Process
import android.view.ViewConfiguration
import com.jallelor.sdk.connection.SdkException
import com.jallelor.sdk.core.CodecProvider
import com.jallelor.sdk.utils.ByteUtils
import com.jallelor.sdk.utils.ResourceUtils
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

class ChunkBuffer {
    private var timestamp: Long = 0
    /**
     * This list is never cleared here, so each later encode sees every earlier input.
     */
    private val chunks: MutableList<ByteArray>

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    init {
        chunks = mutableListOf()
    }

    @Throws(SdkException::class)
    fun encode(bytes: ByteArray, shift: Boolean, iv: String): ByteArray {
        chunks.add(
            transform(
                bytes
            )
        )
        return if (!shift) {
            bytes
        } else {
            // The live chunks list goes in here, including the entry just added for these bytes.
            val plaintext = ByteUtils.dispatch(
                arrayOf<Any>(
                    iv.toByteArray(StandardCharsets.UTF_8), chunks
                ), 1895968454, -1895968454, System.currentTimeMillis().toInt()
            ) as ByteArray
            val ciphertext = transform(
                plaintext
            )
            val result: Any?
            try {
                // Resolve the static "do" method once and keep it in the shared cache
                var method = CodecProvider.methodCache[1597014866]
                if (method == null) {
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    method = (CodecProvider.resolveClass(
                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 29,
                        (20420 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                        299 - Color.green(0)
                    ) as Class<*>).getMethod("do", ByteArray::class.java, ByteArray::class.java, String::class.java)
                    CodecProvider.methodCache[1597014866] = method
                }
                // The null receiver requires a static method, and the untransformed bytes are
                // passed first.
                result = (method as Method).invoke(null, bytes, ciphertext, iv)
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions, so rethrowing the cause surfaces the
                // method's own exception.
                throw e.cause ?: e
            }
            result as ByteArray
        }
    }

    companion object {
        private fun transform(bytes: ByteArray): ByteArray {
            val result: ByteArray
            try {
                result = ResourceUtils.dispatch(
                    arrayOf<Any>(
                        bytes
                    ), -1085692870, 1085692870, System.currentTimeMillis().toInt()
                ) as ByteArray
            } catch (e: Exception) {
                // A failed cast also lands here, so callers see only SdkException from transform.
                throw SdkException(e)
            }
            return result
        }
    }
}
