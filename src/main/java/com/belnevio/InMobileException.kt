/*
 * Base exception of the SDK: message and optional nested cause go to Exception, while subclasses
 * each fix one ErrorCode.
 */
package com.belnevio

/**
 * Base class of the InMobile SDK exceptions.
 */
public open class InMobileException(
  message: String,
  public val errorCode: ErrorCode? = null,
  public val nestedException: Throwable? = null
) : Exception(message, nestedException) {

  public enum class ErrorCode {
    INVALID_CONFIG,
    INVALID_PARAMETER,
    INVALID_RESPONSE,
    FAILED,
    NETWORK,
    SERVER
  }
}
