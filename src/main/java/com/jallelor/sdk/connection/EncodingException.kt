/*
 * A checked exception carrying a message and, optionally, a cause.
 */
package com.jallelor.sdk.connection

class EncodingException(message: String?, cause: Throwable? = null) : Exception(message, cause)
