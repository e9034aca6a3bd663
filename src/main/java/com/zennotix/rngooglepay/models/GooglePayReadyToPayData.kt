/*
 * Holds the settings for a Google Pay readiness check; all four fields are required.
 */
package com.zennotix.rngooglepay.models

data class GooglePayReadyToPayData(
  val paymentType: String,
  val supportedNetworks: List<String>,
  val allowedAuthMethods: List<String>,
  val environment: String
)
