package com.belnevio

/**
 * InMobile SDK exception thrown when the provided configuration is not valid.
 */
public class InvalidConfigException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.INVALID_CONFIG, cause)
