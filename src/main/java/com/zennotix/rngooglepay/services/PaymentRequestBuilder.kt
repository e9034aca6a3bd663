/*
 * Builds the Google Pay API JSON for a full payment-data request and for a lighter readiness
 * check, then passes each JSON string to the wallet library's fromJson factory. Both requests
 * share the API version constants and the same network and auth-method arrays. Only the payment
 * request carries merchant info, gateway tokenization and transaction totals. Field values are
 * copied as given, without further checks.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayPaymentData
import com.zennotix.rngooglepay.models.GooglePayReadyToPayData
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest

import org.json.JSONArray
import org.json.JSONObject

internal class PaymentRequestBuilder : PaymentRequestBuilderInterface {
    /**
     * API version 2.0 is sent in both requests built here.
     */
    companion object {
        private const val API_VERSION = 2
        private const val API_VERSION_MINOR = 0
    }

    override fun build(data: GooglePayPaymentData): PaymentDataRequest {
        // allowedPaymentMethods holds exactly one method, built from the decoded payment type.
        val paymentDataRequestJson = JSONObject()
            .put("apiVersion", API_VERSION)
            .put("apiVersionMinor", API_VERSION_MINOR)
            .put("merchantInfo", buildMerchantInfo(data))
            .put("allowedPaymentMethods", JSONArray().put(buildCardPaymentMethod(data)))
            .put("transactionInfo", buildTransactionInfo(data))

        return PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
    }

    private fun buildMerchantInfo(data: GooglePayPaymentData): JSONObject =
        JSONObject()
            .put("merchantName", data.merchantName)
            .put("merchantId", data.merchantId)

    /**
     * The method's type comes from data.paymentType, which the decoder allows to be CARD or
     * PAYPAL; the card parameters and gateway tokenization are attached in either case.
     */
    private fun buildCardPaymentMethod(data: GooglePayPaymentData): JSONObject =
        JSONObject()
            .put("type", data.paymentType)
            .put("parameters", buildCardParameters(data))
            .put("tokenizationSpecification", buildTokenizationSpecification(data))

    private fun buildCardParameters(data: GooglePayPaymentData): JSONObject {
        val allowedCardNetworks = buildAllowedCardNetworks(data.supportedNetworks)
        val allowedAuthMethods = buildAllowedAuthMethods(data.allowedAuthMethods)

        return JSONObject()
            .put("allowedAuthMethods", allowedAuthMethods)
            .put("allowedCardNetworks", allowedCardNetworks)
            .put("billingAddressRequired", false)
            .put(
                "billingAddressParameters",
                JSONObject().put("format", "MIN")
            )
    }

    /**
     * Copies the list in order, keeping any duplicates.
     */
    private fun buildAllowedCardNetworks(supportedNetworks: List<String>): JSONArray {
        val networksArray = JSONArray()
        supportedNetworks.forEach { networksArray.put(it) }
        return networksArray
    }

    private fun buildAllowedAuthMethods(allowedAuthMethods: List<String>): JSONArray {
        val authMethodsArray = JSONArray()
        allowedAuthMethods.forEach { authMethodsArray.put(it) }
        return authMethodsArray
    }

    /**
     * PAYMENT_GATEWAY tokenization asks for a token produced for the named gateway under
     * gatewayMerchantId.
     */
    private fun buildTokenizationSpecification(data: GooglePayPaymentData): JSONObject =
        JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put(
                "parameters",
                JSONObject()
                    .put("gateway", data.gateway)
                    .put("gatewayMerchantId", data.gatewayMerchantId)
            )

    private fun buildTransactionInfo(data: GooglePayPaymentData): JSONObject {
        // Case-insensitive: "pending" or "PENDING" gives ESTIMATED, while null, "final" or any
        // other value gives FINAL.
        val totalPriceStatus = when (data.totalType?.lowercase()) {
            "pending" -> "ESTIMATED"
            else -> "FINAL"
        }

        return JSONObject()
            .put("totalPrice", data.total)
            .put("totalPriceStatus", totalPriceStatus)
            .put("currencyCode", data.currencyCode)
            .put("countryCode", data.countryCode)
            .put("totalPriceLabel", data.totalLabel)
    }

    /**
     * Omits merchant, transaction and tokenization data, sending only the API version and one
     * payment method with its networks and auth methods.
     */
    override fun buildIsReadyToPayRequest(data: GooglePayReadyToPayData): IsReadyToPayRequest {
        val allowedCardNetworks = JSONArray()
        data.supportedNetworks.forEach { allowedCardNetworks.put(it) }

        val allowedAuthMethods = JSONArray()
        data.allowedAuthMethods.forEach { allowedAuthMethods.put(it) }

        val parameters = JSONObject()
            .put("allowedAuthMethods", allowedAuthMethods)
            .put("allowedCardNetworks", allowedCardNetworks)

        val paymentMethod = JSONObject()
            .put("type", data.paymentType)
            .put("parameters", parameters)

        val requestJson = JSONObject()
            .put("apiVersion", API_VERSION)
            .put("apiVersionMinor", API_VERSION_MINOR)
            .put("allowedPaymentMethods", JSONArray().put(paymentMethod))

        return IsReadyToPayRequest.fromJson(requestJson.toString())
    }
}
