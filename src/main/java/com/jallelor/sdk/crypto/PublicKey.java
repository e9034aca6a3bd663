/*
 * The public half of a key, as DER bytes or PEM text.
 */
package com.jallelor.sdk.crypto;

public interface PublicKey {
    byte[] getDer();

    String getPem();
}
