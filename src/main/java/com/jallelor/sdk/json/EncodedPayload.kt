package com.jallelor.sdk.json

/** A server message as the byte decoder hands it on. */
abstract class EncodedPayload : JsonMapper()
