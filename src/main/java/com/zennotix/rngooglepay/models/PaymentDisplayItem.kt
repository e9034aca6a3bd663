/*
 * One labelled amount line for GooglePayPaymentData.displayItems; type may be left null.
 */
package com.zennotix.rngooglepay.models

data class PaymentDisplayItem(
  val label: String,
  val amount: String,
  val type: String? = null
)
