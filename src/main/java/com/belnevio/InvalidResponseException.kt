package com.belnevio

/**
 * InMobile SDK exception thrown when a response is not valid.
 */
public class InvalidResponseException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.INVALID_RESPONSE, cause)
