package com.belnevio

/**
 * InMobile SDK exception thrown when a parameter is not valid.
 */
public class InvalidParameterException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.INVALID_PARAMETER, cause)
