/*
 * Contract for turning decoded data into the wallet library's payment request and its
 * readiness-check request.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayPaymentData
import com.zennotix.rngooglepay.models.GooglePayReadyToPayData
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest

internal interface PaymentRequestBuilderInterface {
    fun build(data: GooglePayPaymentData): PaymentDataRequest
    fun buildIsReadyToPayRequest(data: GooglePayReadyToPayData): IsReadyToPayRequest
}
