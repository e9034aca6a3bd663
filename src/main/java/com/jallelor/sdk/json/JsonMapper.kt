package com.jallelor.sdk.json

/**
 * A message read from the server. Sentinel stands for one this client does not know.
 */
abstract class JsonMapper {
    object Sentinel : EncodedPayload()
}
