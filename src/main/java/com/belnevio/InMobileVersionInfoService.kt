package com.belnevio

/**
 * Service through which an InMobile module reports its version (found with ServiceLoader).
 */
public interface InMobileVersionInfoService {
  public val runtimeVersionInfo: InMobileVersionInfo
}
