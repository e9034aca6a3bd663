/*
 * A checked exception that wraps a cause and takes the cause's text as its message.
 */
package com.jallelor.sdk.connection

class SdkException(cause: Throwable) : Exception(cause)
