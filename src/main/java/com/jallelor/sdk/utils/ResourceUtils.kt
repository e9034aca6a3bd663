package com.jallelor.sdk.utils

import java.security.MessageDigest

object ResourceUtils {
    /**
     * Selector 0 gives the SHA-256 digest of the bytes.
     */
    @JvmStatic
    fun dispatch(args: Array<Any>, a: Int, b: Int, seed: Int): Any? =
        MessageDigest.getInstance("SHA-256").digest(args[0] as ByteArray)
}
