/*
 * Groups seven store accessors so callers reach codec, companion, holder, lookup, payload,
 * provider and reader parts from one object.
 */
package com.jallelor.sdk.store;

public interface CharData {
    CodecProvider getCodecProvider();

    Companion2 getCompanion();

    Holder getHolder();

    Lookup getLookup();

    PayloadSource getPayloadSource();

    Provider2 getProvider();

    Reader2 getReader();
}
