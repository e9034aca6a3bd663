/*
 * A PublicKey with no key material, whose DER and PEM forms are both empty.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crypto.PublicKey

internal class EmptyPublicKey : PublicKey {
    override fun getDer(): ByteArray = byteArrayOf()
    override fun getPem(): String = ""
}
