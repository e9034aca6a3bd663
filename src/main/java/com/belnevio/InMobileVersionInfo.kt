package com.belnevio

/**
 * Version information of one InMobile module.
 */
public data class InMobileVersionInfo(
  val moduleId: String,
  val versionNum: String,
  val versionDescription: String,
  val extras: Map<String, String> = emptyMap()
)
