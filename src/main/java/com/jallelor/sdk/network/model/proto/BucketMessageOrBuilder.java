/*
 * Read side of a protobuf lite message, with no accessors of its own.
 */
package com.jallelor.sdk.network.model.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BucketMessageOrBuilder extends MessageLiteOrBuilder {
}
