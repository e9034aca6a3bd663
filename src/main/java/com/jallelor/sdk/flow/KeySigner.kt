/*
 * A Signer that does no signing. It reports an unsupported key type, exposes an EmptyPublicKey,
 * and sign ignores its input and returns an empty array.
 */
package com.jallelor.sdk.flow

import android.annotation.SuppressLint
import android.content.Context

import com.jallelor.sdk.crop.Signer
import com.jallelor.sdk.crypto.KeyType
import com.jallelor.sdk.crypto.PublicKey
import com.jallelor.sdk.utils.BaseCoroutineScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class KeySigner(
    context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher),
    Signer {
    /**
     * Kept as a mutable JVM field, and the lint suppression covers holding a Context here.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var context: Context = context

    override fun keyType(): KeyType = KeyType.UNSUPPORTED

    override val publicKey: PublicKey = EmptyPublicKey()

    override fun sign(data: ByteArray): ByteArray = byteArrayOf()
}
