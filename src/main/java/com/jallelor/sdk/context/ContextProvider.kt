package com.jallelor.sdk.context

import android.content.Context
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.Signer

/**
 * Simple interface used to provide common context.
 */
interface ContextProvider {

    /** Crypto services. */
    @Throws(UnexpectedErrorException::class)
    fun signer(): Signer?

    /** Application context. */
    fun context(): Context
}
