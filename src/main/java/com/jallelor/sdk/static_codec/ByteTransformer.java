/*
 * Encodes raw bytes into an encoded payload, and decodes a payload back to bytes in a given mode.
 */
package com.jallelor.sdk.static_codec;

import com.jallelor.sdk.json.EncodedPayload;
import com.jallelor.sdk.json.Payload;

public interface ByteTransformer {

    EncodedPayload encode(byte[] data);

    byte[] decode(Payload payload, int mode);

}
