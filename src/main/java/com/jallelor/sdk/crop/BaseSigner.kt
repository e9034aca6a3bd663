package com.jallelor.sdk.crop

import com.jallelor.sdk.crypto.PublicKey
import com.jallelor.sdk.crypto.SignerException

/**
 * A device key: its public half and signatures made with it.
 */
interface BaseSigner {
    val publicKey: PublicKey

    @Throws(SignerException::class)
    fun sign(data: ByteArray): ByteArray
}
