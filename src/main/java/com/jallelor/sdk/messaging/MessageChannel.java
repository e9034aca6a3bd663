/*
 * Declares a raw-byte send plus a listener for open, data, close, error and text-message
 * callbacks.
 */
package com.jallelor.sdk.messaging;

public interface MessageChannel {
  void send(byte[] data);

  interface Listener {
    void onOpen();

    void onData(byte[] data);

    void onClose();

    void onError2(String cause);

    void onMessage(String message);
  }
}
