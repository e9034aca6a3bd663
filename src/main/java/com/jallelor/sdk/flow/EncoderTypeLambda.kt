/*
 * Stores the labeled encoder type in the host's info values, then asks the host to send it.
 */
package com.jallelor.sdk.flow

internal class EncoderTypeLambda(private val session: CameraSdkHost) {

    suspend operator fun invoke(encoderType: String) {
        // Indexed by enum ordinal, so reordering ConfigKey changes which slot is written.
        session.infoValues[CameraSdkHost.ConfigKey.ENCODER.ordinal] = "Encoder: $encoderType"
        session.sendInfo("encoderType")
    }
}
