/*
 * Turns the map sent from JavaScript into a GooglePayPaymentData, returned inside a Result. It
 * stops at the first missing or malformed field and reports it as a typed failure. Fields are
 * checked in a fixed order: environment, gateway, gateway merchant id, merchant name, merchant id,
 * country, currency, total, total label, networks, auth methods, then payment type. A map missing
 * several fields therefore reports only the earliest one. The optional display items are parsed by
 * private helpers that never fail the decode, and any exception raised while reading becomes a
 * failure instead of propagating.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayPaymentData
import com.zennotix.rngooglepay.models.PaymentDisplayItem
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

internal class PaymentDataDecoder : BasePaymentDataDecoder(), PaymentDataDecoderInterface {
    override fun decode(dictionary: ReadableMap): Result<GooglePayPaymentData> = try {
        val environment = dictionary.getStringOrNull("environment")
        // A missing key and an empty string both give MissingEnvironment. A value like "test" is
        // non-empty but fails the case-sensitive check, giving InvalidEnvironment.
        if (environment.isNullOrEmpty()) {
            Result.failure<GooglePayPaymentData>(ValidationError.MissingEnvironment)
        } else if (!isValidEnvironment(environment)) {
            Result.failure<GooglePayPaymentData>(ValidationError.InvalidEnvironment)
        } else {
            // Unlike the fields read through getStringOrNull, this lookup does not check the key's
            // type first. Whatever getString does with an absent or non-string value decides the
            // outcome, and any exception it throws ends in the outer catch.
            val gateway = dictionary.getString("gateway")
            if (gateway.isNullOrEmpty()) {
                Result.failure<GooglePayPaymentData>(ValidationError.MissingGateway)
            } else {
                val gatewayMerchantId = dictionary.getStringOrNull("gatewayMerchantId")
                if (gatewayMerchantId.isNullOrEmpty()) {
                    Result.failure<GooglePayPaymentData>(ValidationError.MissingGatewayMerchantId)
                } else {
                    val merchantName = dictionary.getStringOrNull("merchantName")
                    if (merchantName.isNullOrEmpty()) {
                        Result.failure<GooglePayPaymentData>(ValidationError.MissingMerchantName)
                    } else {
                        val merchantId = dictionary.getStringOrNull("merchantId")
                        if (merchantId.isNullOrEmpty()) {
                            Result.failure<GooglePayPaymentData>(ValidationError.MissingMerchantId)
                        } else {
                            // A null countryCode fails isValidCountryCode, so reaching the else
                            // branch proves it non-null, which the !! below relies on;
                            // currencyCode follows the same pattern.
                            val countryCode = dictionary.getString("countryCode")
                            if (!isValidCountryCode(countryCode)) {
                                Result.failure<GooglePayPaymentData>(ValidationError.InvalidCountryCode)
                            } else {
                                val currencyCode = dictionary.getString("currencyCode")
                                if (!isValidCurrencyCode(currencyCode)) {
                                    Result.failure<GooglePayPaymentData>(ValidationError.InvalidCurrencyCode)
                                } else {
                                    // Only presence is checked here; the amount's format is passed
                                    // on as given.
                                    val total = dictionary.getString("total")
                                    if (total.isNullOrEmpty()) {
                                        Result.failure<GooglePayPaymentData>(ValidationError.MissingTotal)
                                    } else {
                                        val totalLabel = dictionary.getString("totalLabel")
                                        if (totalLabel.isNullOrEmpty()) {
                                            Result.failure<GooglePayPaymentData>(ValidationError.MissingTotalLabel)
                                        } else {
                                            // extractSupportedNetworks already turns an empty
                                            // result into null, so this check covers every case
                                            // where no usable network survives filtering.
                                            val supportedNetworks = extractSupportedNetworks(dictionary)
                                            if (supportedNetworks.isNullOrEmpty()) {
                                                Result.failure<GooglePayPaymentData>(ValidationError.MissingSupportedNetworks)
                                            } else {
                                                val allowedAuthMethods = extractAllowedAuthMethods(dictionary)
                                                if (allowedAuthMethods.isNullOrEmpty()) {
                                                    Result.failure<GooglePayPaymentData>(ValidationError.MissingAuthMethods)
                                                } else {
                                                    val paymentType = dictionary.getStringOrNull("paymentType")
                                                    if (paymentType.isNullOrEmpty()) {
                                                        Result.failure<GooglePayPaymentData>(ValidationError.MissingPaymentType)
                                                    } else {
                                                        // Normalises case, so "card" or "Card" is accepted
                                                        // and stored as "CARD".
                                                        val normalised= paymentType.uppercase()
                                                        if (!isValidPaymentType(normalised)) {
                                                            Result.failure<GooglePayPaymentData>(ValidationError.InvalidPaymentType)
                                                        } else {
                                                            // totalType is optional and not validated here; the
                                                            // request builder maps only "pending", in any case,
                                                            // to an estimated price.
                                                            val totalType = dictionary.getStringOrNull("totalType")
                                                            // Display items never cause a failure: absent or
                                                            // unusable items leave this null or empty.
                                                            val displayItems = extractDisplayItems(dictionary)
                                                            Result.success(
                                                                GooglePayPaymentData(
                                                                    merchantName = merchantName,
                                                                    merchantId = merchantId,
                                                                    countryCode = countryCode!!,
                                                                    currencyCode = currencyCode!!,
                                                                    total = total,
                                                                    totalLabel = totalLabel,
                                                                    totalType = totalType,
                                                                    displayItems = displayItems,
                                                                    supportedNetworks = supportedNetworks,
                                                                    environment = environment,
                                                                    gateway = gateway,
                                                                    gatewayMerchantId = gatewayMerchantId,
                                                                    allowedAuthMethods = allowedAuthMethods,
                                                                    paymentType = normalised
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }

                    }
                }
            }
        }
    } catch (e: Exception) {
        // Catches an exception from any read above and returns it unchanged as the failure cause.
        Result.failure<GooglePayPaymentData>(e)
    }

    /**
     * Has three outcomes: null when the key is absent or not an array, an empty list for [], and
     * null again when entries exist but none is valid. For example, [] gives emptyList(), while
     * [{"label": "Tax"}] gives null because its only item lacks an amount.
     */
    private fun extractDisplayItems(dictionary: ReadableMap): List<PaymentDisplayItem>? {
        if (!dictionary.hasKey("displayItems") ||
            dictionary.getType("displayItems") != ReadableType.Array
        ) {
            return null
        }

        val itemsArray = dictionary.getArray("displayItems") ?: return null
        if (itemsArray.size() == 0) {
            return emptyList()
        }

        return toDisplayItems(itemsArray).takeIf { it.isNotEmpty() }
    }

    /**
     * Skips non-map entries and drops maps rejected by toDisplayItem. For example, [5, {"label":
     * "Tax", "amount": "1.00", "type": "final"}] yields one item.
     */
    private fun toDisplayItems(itemsArray: ReadableArray): List<PaymentDisplayItem> =
        (0 until itemsArray.size()).mapNotNull { index ->
            if (itemsArray.getType(index) == ReadableType.Map) toDisplayItem(itemsArray.getMap(index)) else null
        }

    /**
     * An item needs a label, an amount and a type. If any is missing, or any read throws, only
     * that item is dropped and the decode continues.
     */
    private fun toDisplayItem(itemMap: ReadableMap?): PaymentDisplayItem? = try {
        if (itemMap == null) {
            null
        } else {
            val label = itemMap.getString("label")
            if (label == null) {
                null
            } else {
                val amount = itemMap.getString("amount")
                if (amount == null) {
                    null
                } else {
                    // Reads type through the type-checked helper, so a non-string type drops the
                    // item instead of throwing.
                    val type = itemMap.getStringOrNull("type")
                    if (type == null) {
                        null
                    } else {
                        PaymentDisplayItem(
                            label = label,
                            amount = amount,
                            type = type
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        null
    }
}
