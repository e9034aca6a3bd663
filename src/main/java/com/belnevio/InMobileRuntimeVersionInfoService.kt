package com.belnevio

/**
 * Version of the InMobile runtime module, from its BuildConfig.
 */
public class InMobileRuntimeVersionInfoService : InMobileVersionInfoService {
  override val runtimeVersionInfo: InMobileVersionInfo = InMobileVersionInfo(
    moduleId = "inmobile-runtime",
    versionNum = BuildConfig.VERSION,
    versionDescription = "InMobile " + BuildConfig.VERSION,
    extras = mapOf("buildFlavor" to BuildConfig.VERSION_BUILD_FLAVOR)
  )
}
