package com.tordaza.utilities;

import android.content.Context;
import android.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * Turns stored per-session keys back into AES keys.
 */
public final class EncryptionUtils {

    private static final EncryptionUtils instance = new EncryptionUtils();

    private EncryptionUtils() {
    }

    public static EncryptionUtils getInstance() {
        return instance;
    }

    /**
     * Decodes a Base64 key of 16, 24 or 32 bytes; anything else is rejected with null.
     */
    public SecretKeySpec getSecretKey(Context context, String base64Key, String sessionKey) {
        if (base64Key == null || base64Key.isEmpty()) {
            return null;
        }
        byte[] keyBytes = Base64.decode(base64Key, Base64.NO_WRAP);
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            return null;
        }
        return new SecretKeySpec(keyBytes, "AES");
    }
}
