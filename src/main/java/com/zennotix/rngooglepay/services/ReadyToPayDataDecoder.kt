/*
 * Turns a React Native map into GooglePayReadyToPayData, fills in defaults for missing or empty
 * fields, and returns a Result instead of throwing. The payment type is uppercased and checked by
 * the base class before the lists are read. The network and auth method lists fall back to fixed
 * defaults when empty.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayReadyToPayData
import com.facebook.react.bridge.ReadableMap

internal class ReadyToPayDataDecoder : BasePaymentDataDecoder(), ReadyToPayDataDecoderInterface {
    /**
     * Any Exception raised while reading the map becomes Result.failure. An invalid payment type
     * returns early with ValidationError.InvalidPaymentType.
     */
    override fun decode(dictionary: ReadableMap): Result<GooglePayReadyToPayData> {
        return try {
                val environment = dictionary.getStringOrNull("environment")?.takeIf { it.isNotEmpty() } ?: "TEST"

                // Uppercasing happens before validation, so "card" becomes "CARD". A missing or
                // empty value defaults to "CARD".
                val paymentType =
                    dictionary.getStringOrNull("paymentType")?.takeIf { it.isNotEmpty() }?.uppercase() ?: "CARD"

                if (!isValidPaymentType(paymentType)) {
                    return Result.failure(ValidationError.InvalidPaymentType)
                }

                // A null or empty list from the extractors is replaced with the defaults, so the
                // result never holds an empty list here.
                val supportedNetworks = extractSupportedNetworks(dictionary)?.takeIf { it.isNotEmpty() } ?: listOf("VISA", "MASTERCARD", "AMEX")
                val allowedAuthMethods = extractAllowedAuthMethods(dictionary)?.takeIf { it.isNotEmpty() } ?: listOf("PAN_ONLY", "CRYPTOGRAM_3DS")

                val googlePayReadyToPayData = GooglePayReadyToPayData(
                    paymentType = paymentType,
                    supportedNetworks = supportedNetworks,
                    allowedAuthMethods = allowedAuthMethods,
                    environment = environment,
                )

                Result.success(googlePayReadyToPayData)
            } catch (exception: Exception) {
                Result.failure(exception)
            }
       }
}
