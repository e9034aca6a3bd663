package com.belnevio

import kotlinx.serialization.Serializable

/**
 * Configuration the InMobile SDK is initialised with.
 */
@Serializable
public data class InMobileConfig(
  val accountID: String,
  val serverKeys: InMobileServerKeys? = null,
  val appID: String? = null,
  val model: String? = null,
  val registerURL: String? = null,
  val logURL: String? = null,
  val automaticUpdateInterval: Int? = null,
  val burstURL: String? = null
)
