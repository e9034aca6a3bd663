/*
 * Contract for turning Google Pay payment data into a JavaScript-facing map.
 */
package com.zennotix.rngooglepay.services

import com.facebook.react.bridge.WritableMap
import com.google.android.gms.wallet.PaymentData

internal interface PaymentResponseBuilderInterface {
    fun build(paymentData: PaymentData): WritableMap
}
