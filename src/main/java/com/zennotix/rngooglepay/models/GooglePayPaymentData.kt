/*
 * Immutable holder of the merchant, amount, card network, gateway and environment settings for one
 * Google Pay payment.
 */
package com.zennotix.rngooglepay.models

data class GooglePayPaymentData(
  val merchantName: String,
  val merchantId: String,
  val countryCode: String,
  val currencyCode: String,
  val total: String,
  val totalLabel: String,
  val totalType: String? = null,
  val displayItems: List<PaymentDisplayItem>? = null,
  val supportedNetworks: List<String>,
  val environment: String,
  val gateway: String,
  val gatewayMerchantId: String,
  val allowedAuthMethods: List<String>,
  val paymentType: String
)
