package com.belnevio

import java.util.ServiceLoader

/**
 * Detailed version information of the InMobile library
 */
public object InMobileVersion {
  /**
   * List of all InMobile module versions
   */
  public val moduleVersions: Collection<InMobileVersionInfo>

  /**
   * Client readable InMobile version name
   */
  public val inMobileRuntimeVersionName: String

  /**
   * Full InMobile version string.
   *
   * @see [inMobileRuntimeVersionCore]
   */
  public val inMobileRuntimeVersionNum: String

  /**
   * InMobile version string up to the first '-'.
   */
  public val inMobileRuntimeVersionCore: String

  /**
   * InMobile build flavor, or "unknown" when not provided.
   */
  public val inMobileRuntimeBuildFlavor: String

  init {
    moduleVersions = ServiceLoader.load(InMobileVersionInfoService::class.java)
      .map { it.runtimeVersionInfo }
      .toList()

    // If several modules report "inmobile-runtime", the first one found wins; if none do, the
    // first access to this object throws.
    val v = moduleVersions.firstOrNull { it.moduleId == "inmobile-runtime" }
      ?: throw IllegalStateException("A version of InMobile runtime was not found")

    inMobileRuntimeVersionName = v.versionDescription
    inMobileRuntimeVersionNum = v.versionNum
    // Keeps the whole string when there is no '-', for example "1.2.3-rc1" becomes "1.2.3" and
    // "1.2.3" stays unchanged.
    inMobileRuntimeVersionCore = inMobileRuntimeVersionNum.substringBefore('-')
    inMobileRuntimeBuildFlavor = v.extras["buildFlavor"] ?: "unknown"
  }
}
