/*
 * Supplies the shared helpers that the payment-data decoder extends. It reads typed values from a
 * React Native map, returning null rather than failing when a key is absent or holds the wrong
 * type. It also builds the network and auth-method lists and checks the shape of payment type,
 * country, currency and environment.
 */
package com.zennotix.rngooglepay.services

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

internal abstract class BasePaymentDataDecoder {
    /**
     * Returns null both when the key is absent and when it holds a non-string value, so callers
     * treat the two cases as missing.
     */
    protected fun ReadableMap.getStringOrNull(key: String): String? =
        if (hasKey(key) && getType(key) == ReadableType.String) getString(key) else null

    /**
     * Yields null when the key is absent, is not an array, is empty, or leaves no usable entries.
     * Entries whose getString call throws are dropped, as are empty strings, so ["VISA", ""] gives
     * ["VISA"] and [""] gives null.
     */
    protected fun extractSupportedNetworks(dictionary: ReadableMap): List<String>? {
        if (!dictionary.hasKey("supportedNetworks") ||
            dictionary.getType("supportedNetworks") != ReadableType.Array
        ) {
            return null
        }

        val networksArray = dictionary.getArray("supportedNetworks") ?: return null
        if (networksArray.size() == 0) return null

        return (0 until networksArray.size())
            .mapNotNull { index ->
                try {
                    val network = networksArray.getString(index)
                    if (network?.isNotEmpty() == true) network else null
                } catch (e: Exception) {
                    null
                }
            }
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Filters by the same rules as the network list, so ["PAN_ONLY", ""] gives ["PAN_ONLY"].
     */
    protected fun extractAllowedAuthMethods(dictionary: ReadableMap): List<String>? {
        if (!dictionary.hasKey("allowedAuthMethods") ||
            dictionary.getType("allowedAuthMethods") != ReadableType.Array
        ) {
            return null
        }

        val authMethodsArray = dictionary.getArray("allowedAuthMethods") ?: return null
        if (authMethodsArray.size() == 0) return null

        return (0 until authMethodsArray.size())
            .mapNotNull { index ->
                try {
                    val authMethod = authMethodsArray.getString(index)
                    if (authMethod?.isNotEmpty() == true) authMethod else null
                } catch (e: Exception) {
                    null
                }
            }
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Case-sensitive, so the caller uppercases the value before calling.
     */
    protected fun isValidPaymentType(type: String): Boolean =
        type == "CARD" || type == "PAYPAL"

    /**
     * Checks shape only: "US" passes, while "USA" and "U1" fail. Char.isLetter also accepts
     * non-ASCII letters.
     */
    protected fun isValidCountryCode(code: String?): Boolean =
        code != null && code.length == 2 && code.all { it.isLetter() }

    protected fun isValidCurrencyCode(code: String?): Boolean =
        code != null && code.length == 3 && code.all { it.isLetter() }

    protected fun isValidEnvironment(environment: String?): Boolean =
        environment == "TEST" || environment == "PRODUCTION"
}
