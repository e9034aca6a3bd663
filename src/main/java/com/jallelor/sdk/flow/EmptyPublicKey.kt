package com.jallelor.sdk.flow

import com.jallelor.sdk.crypto.PublicKey

internal class EmptyPublicKey : PublicKey {
    /**
     * Each read builds a new empty array, so callers never share one instance.
     */
    override val der: ByteArray get() = byteArrayOf()
    override val pem: String get() = ""
}
