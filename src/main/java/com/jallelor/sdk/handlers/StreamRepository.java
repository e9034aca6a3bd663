package com.jallelor.sdk.handlers;

/**
 * Counts what a session streams.
 */
public interface StreamRepository {
    void onBytesSent(int count);
}
