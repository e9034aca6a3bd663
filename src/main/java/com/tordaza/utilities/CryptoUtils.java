package com.tordaza.utilities;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts session payloads with AES-GCM (output: 12-byte IV, then cipher text and tag). With the
 * server's EC public key (Base64 X.509) a fresh key pair is made per payload; the AES key is the
 * SHA-256 of the ECDH secret, and the new public key is kept in keyBytes so the server can derive
 * the same key.
 */
public final class CryptoUtils {

    private static final CryptoUtils instance = new CryptoUtils();
    private static final SecureRandom random = new SecureRandom();

    public volatile byte[] keyBytes;

    private CryptoUtils() {
    }

    public static CryptoUtils getInstance() {
        return instance;
    }

    public byte[] encryptWithSecret(String serverPublicKey, byte[] data) {
        try {
            PublicKey serverKey = KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(serverPublicKey, Base64.NO_WRAP)));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair keyPair = generator.generateKeyPair();
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(serverKey, true);
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            keyBytes = keyPair.getPublic().getEncoded();
            return encryptWithKey(new SecretKeySpec(secret, "AES"), data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encryptWithKey(SecretKeySpec key, byte[] data) {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(data);
            return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
