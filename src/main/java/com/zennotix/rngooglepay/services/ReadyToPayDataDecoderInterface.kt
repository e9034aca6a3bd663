/*
 * Contract that ReadyToPayDataDecoder implements: decode a ReadableMap into
 * GooglePayReadyToPayData, with errors carried in the Result.
 */
package com.zennotix.rngooglepay.services

import com.zennotix.rngooglepay.models.GooglePayReadyToPayData
import com.facebook.react.bridge.ReadableMap

interface ReadyToPayDataDecoderInterface {
  fun decode(dictionary: ReadableMap): Result<GooglePayReadyToPayData>
}
