/*
 * Contract for turning a JavaScript map into validated payment data.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayPaymentData
import com.facebook.react.bridge.ReadableMap

internal interface PaymentDataDecoderInterface {
    fun decode(dictionary: ReadableMap): Result<GooglePayPaymentData>
}
