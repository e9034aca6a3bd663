/*
 * Converts a completed Google Pay result into the map returned to JavaScript. The map holds a
 * request id, a method name, details and null shipping fields. The payment data's JSON is parsed
 * for the gateway token and card info, and the request and transaction ids are new random UUIDs on
 * each call rather than values from the response. If reading the token fails, the method still
 * returns a map with the same keys but null details, so callers must check details before reading
 * the token.
 */
package com.zennotix.rngooglepay.services

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.wallet.PaymentData

import java.util.UUID

import org.json.JSONObject

internal class PaymentResponseBuilder : PaymentResponseBuilderInterface {
    override fun build(paymentData: PaymentData): WritableMap {
        // Created before the try so the fallback branch fills the same map, overwriting any keys
        // put before the failure.
        val result = Arguments.createMap()

        return try {
            val paymentDataJson = JSONObject(paymentData.toJson())
            // getJSONObject throws when the key is absent, which sends control to the fallback
            // branch.
            val paymentMethodData = paymentDataJson.getJSONObject("paymentMethodData")

            val requestId = generateRequestId()
            val transactionId = generateTransactionId()

            result.putString("requestId", requestId)
            result.putString("methodName", "https://google.com/pay")

            val details = Arguments.createMap().apply {
                // A missing tokenizationData or token also throws and falls back, discarding the
                // partly built details.
                putString(
                    "paymentToken",
                    paymentMethodData
                        .getJSONObject("tokenizationData")
                        .getString("token")
                )
                putString("transactionIdentifier", transactionId)
            }

            val paymentMethod = Arguments.createMap().apply {
                putString("network", extractNetwork(paymentMethodData))
                putString("type", extractCardType(paymentMethodData))
                putString("displayName", extractDisplayName(paymentMethodData))
            }

            details.putMap("paymentMethod", paymentMethod)

            result.putMap("details", details)
            result.putNull("shippingAddress")
            result.putNull("shippingOption")

            result
        } catch (_: Exception) {
            // A fresh UUID replaces any request id put before the failure, so it differs from the
            // one generated in the try.
            result.putString("requestId", generateRequestId())
            result.putString("methodName", "https://google.com/pay")
            result.putNull("details")
            result.putNull("shippingAddress")
            result.putNull("shippingOption")
            result
        }
    }

    private fun generateRequestId(): String = UUID.randomUUID().toString()

    private fun generateTransactionId(): String = UUID.randomUUID().toString()

    private fun extractNetwork(paymentMethodData: JSONObject): String = try {
        val info = paymentMethodData.optJSONObject("info")
        // optString returns "" when info exists but lacks cardNetwork, so "unknown" appears only
        // when info itself is missing.
        val network = info?.optString("cardNetwork") ?: "unknown"

        // Known networks map to fixed lowercase names and others are simply lowercased, so "JCB"
        // becomes "jcb" and "" stays "".
        when (network.uppercase()) {
            "VISA" -> "visa"
            "MASTERCARD" -> "mastercard"
            "AMEX" -> "amex"
            "DISCOVER" -> "discover"
            else -> network.lowercase()
        }
    } catch (_: Exception) {
        "unknown"
    }

    // The card details are read but the reported type is always "0".
    private fun extractCardType(paymentMethodData: JSONObject): String = try {
        paymentMethodData.optJSONObject("info")?.optString("cardDetails")
        "0"
    } catch (_: Exception) {
        "0"
    }

    private fun extractDisplayName(paymentMethodData: JSONObject): String = try {
        val info = paymentMethodData.optJSONObject("info")
        val lastFour = info?.optString("cardDetails")
        // Unlike extractNetwork, this keeps the network's original case: "VISA" with cardDetails
        // "1234" gives "VISA •••• 1234".
        val network = info?.optString("cardNetwork", "Card") ?: "Card"

        when {
            // optString gives "" for an absent cardDetails, so the result is just the network,
            // such as "VISA"; with no info at all it is "Card".
            !lastFour.isNullOrEmpty() -> "$network •••• $lastFour"
            else -> network
        }
    } catch (_: Exception) {
        "Card"
    }
}
