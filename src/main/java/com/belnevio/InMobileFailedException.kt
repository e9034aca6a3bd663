package com.belnevio

/**
 * InMobile SDK exception thrown when an operation fails.
 */
public class InMobileFailedException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.FAILED, cause)
