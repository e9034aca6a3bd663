package com.belnevio

/**
 * InMobile SDK exception thrown when the server answers with an error.
 */
public class InMobileServerException(
  message: String,
  cause: Throwable? = null
) : InMobileException(message, InMobileException.ErrorCode.SERVER, cause)
