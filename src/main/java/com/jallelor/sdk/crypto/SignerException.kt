/*
 * BaseSigner.sign declares it; the cause defaults to null when left out.
 */
package com.jallelor.sdk.crypto

class SignerException(message: String?, cause: Throwable? = null) : Exception(message, cause)
