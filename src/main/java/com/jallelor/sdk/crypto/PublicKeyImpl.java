/*
 * Wraps a JCA public key and exposes it either as encoded bytes or as PEM text built around those
 * bytes.
 */
package com.jallelor.sdk.crypto;

import com.jallelor.sdk.utils.Decoder2;

public class PublicKeyImpl implements PublicKey {
    // Counters driving the opaque branch checks below
    private static int primaryGuard = 1;
    private static int secondaryGuard;
    private final java.security.PublicKey key;

    /**
     * Package-private, so only classes in com.jallelor.sdk.crypto can wrap a key.
     */
    PublicKeyImpl(java.security.PublicKey key) {
        this.key = key;
    }

    /**
     * Returns what getEncoded gives for the wrapped key; the counter arithmetic around it adds
     * 0x60 and then subtracts 1, and leaves the bytes untouched.
     */
    @Override
    public byte[] getDer() {
        int ignored = 2 % 2;
        int counter = secondaryGuard;
        int sum = ((counter | 0x23) << 1) - (counter ^ 0x23);
        primaryGuard = sum % 128;
        int parity = sum % 2;
        byte[] encoded = key.getEncoded();
        int nextCounter = secondaryGuard;
        int nextSum = ((nextCounter | 0x60) << 1) - (nextCounter ^ 0x60);
        int next = ~nextSum + (nextSum << 1);
        primaryGuard = next % 128;
        int nextParity = next % 2;
        return encoded;
    }

    @Override
    public String getPem() {
        int ignored = 2 % 2;
        // The body between the BEGIN and END PUBLIC KEY lines is the String that Decoder2.dispatch
        // returns for getDer(), called with the current time truncated to int as its last
        // argument.
        String pem = new StringBuilder("-----BEGIN PUBLIC KEY-----\n")
                .append((String) Decoder2.dispatch(new Object[]{getDer()}, 1370057001, -1370056999,
                (int) System.currentTimeMillis())).append("\n-----END PUBLIC KEY-----").toString();
        int step = secondaryGuard + 55;
        primaryGuard = step % 128;
        if (step % 2 == 0) {
            int trap = 25 / 0;
        }
        return pem;
    }
}
