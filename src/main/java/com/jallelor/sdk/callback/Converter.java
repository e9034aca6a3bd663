/*
 * Supplies a SessionComponents and a CharData, and maps a ConnectionState to a result of type T.
 */
package com.jallelor.sdk.callback;

import com.jallelor.sdk.store.CharData;
import com.jallelor.sdk.handlers.SessionComponents;

public interface Converter<T> {
    SessionComponents getBytes();

    CharData getChars();

    T convert(ConnectionState connectionState);
}
