/*
 * Tests of the payment decoders, which turn a React Native JavaOnlyMap into data or a
 * ValidationError inside a Kotlin Result. paymentRequest builds a full production request and
 * applies overrides. paymentError decodes that request with PaymentDataDecoder and keeps only the
 * failure, so each payment test changes one field and compares the error.
 */
package com.zennotix.rngooglepay.services

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Test

class DecodersTest {
  private fun paymentRequest(vararg overrides: Pair<String, Any?>): JavaOnlyMap {
    val map = JavaOnlyMap.of(
      "environment", "PRODUCTION", "gateway", "examplegateway", "gatewayMerchantId", "gm-42",
      "merchantName", "Obtevia", "merchantId", "m-1", "countryCode", "US", "currencyCode", "USD",
      "total", "12.50", "totalLabel", "Total", "supportedNetworks", JavaOnlyArray.of("VISA"),
      "allowedAuthMethods", JavaOnlyArray.of("PAN_ONLY"), "paymentType", "CARD"
    )
    // Overrides run in order, so a later pair for the same key wins. Null removes the key, a
    // String replaces it, and any other value must be a JavaOnlyArray or the cast throws.
    overrides.forEach { (key, value) ->
      when (value) {
        null -> map.remove(key)
        is String -> map.putString(key, value)
        else -> map.putArray(key, value as JavaOnlyArray)
      }
    }
    return map
  }

  private fun paymentError(vararg overrides: Pair<String, Any?>) =
    PaymentDataDecoder().decode(paymentRequest(*overrides)).exceptionOrNull()

  @Test
  fun readyToPayFillsTheDefaultsForAnEmptyRequest() {
    val data = ReadyToPayDataDecoder().decode(JavaOnlyMap()).getOrThrow()
    assertEquals("TEST", data.environment)
    assertEquals("CARD", data.paymentType)
    assertEquals(listOf("VISA", "MASTERCARD", "AMEX"), data.supportedNetworks)
    assertEquals(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"), data.allowedAuthMethods)
  }

  @Test
  fun readyToPayUppercasesThePaymentTypeAndRejectsAnUnknownOne() {
    val data = ReadyToPayDataDecoder().decode(JavaOnlyMap.of("paymentType", "paypal")).getOrThrow()
    assertEquals("PAYPAL", data.paymentType)
    assertEquals(
      ValidationError.InvalidPaymentType,
      ReadyToPayDataDecoder().decode(JavaOnlyMap.of("paymentType", "IOU")).exceptionOrNull()
    )
  }

  @Test
  fun paymentEnvironmentIsRequiredAndExact() {
    assertEquals(ValidationError.MissingEnvironment, paymentError("environment" to null))
    // Unlike paymentType, the environment is expected exactly as written: lower-case test is
    // rejected, and a missing key gives its own error.
    assertEquals(ValidationError.InvalidEnvironment, paymentError("environment" to "test"))
  }

  @Test
  fun paymentCountryAndCurrencyCodesNeedTwoAndThreeLetters() {
    // USA fails on length for a two-letter field. US1 has three characters but one is a digit, so
    // letters are checked as well.
    assertEquals(ValidationError.InvalidCountryCode, paymentError("countryCode" to "USA"))
    assertEquals(ValidationError.InvalidCurrencyCode, paymentError("currencyCode" to "US1"))
  }

  @Test
  fun paymentNetworksOfBlankEntriesCountAsMissing() {
    assertEquals(ValidationError.MissingSupportedNetworks, paymentError("supportedNetworks" to JavaOnlyArray.of("", "")))
  }

  @Test
  fun paymentDropsIncompleteDisplayItemsAndNormalisesTheType() {
    val items = JavaOnlyArray.of(
      JavaOnlyMap.of("label", "Tax", "amount", "1.00", "type", "LINE_ITEM"),
      JavaOnlyMap.of("label", "Tip", "amount", "2.00")
    )
    // Tip has no type, so only Tax is kept, and the lower-case card override comes back
    // upper-cased.
    val data = PaymentDataDecoder().decode(paymentRequest("displayItems" to items, "paymentType" to "card")).getOrThrow()
    assertEquals(listOf("Tax"), data.displayItems!!.map { it.label })
    assertEquals("CARD", data.paymentType)
  }
}
