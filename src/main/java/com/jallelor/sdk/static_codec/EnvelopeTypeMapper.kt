package com.jallelor.sdk.static_codec

import com.jallelor.sdk.json.Payload
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass

internal class EnvelopeTypeMapper : StringConverter {
    // Text payloads map to the client-abort code; any other payload has no mapping.
    override fun convert(payload: Payload): String? {
        return if (payload is Payload.TextValue) {
            // Returns the enum's protobuf field number as decimal text, not the constant's name.
            EnvelopeOuterClass.ErrorCode.CLIENT_ABORT.number.toString()
        } else {
            null
        }
    }
}
