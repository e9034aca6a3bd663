package com.belnevio

/**
 * InMobile SDK exception thrown when the server cannot be reached.
 */
public class InMobileNetworkException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.NETWORK, cause)
