/*
 * Produces a lower-case SHA-256 hex hash of the device's Android ID joined with a fixed suffix.
 * getHashedDeviceId and hashString both enter through dispatch, which picks hashDeviceId or
 * sha256Hex from the sum of selector and offset. hashDeviceId calls hashString, so one public call
 * passes through dispatch twice. sha256Hex rethrows failures unchanged through sneakyThrow, which
 * lets hashDeviceId catch NoSuchAlgorithmException and return null.
 */
package com.jallelor.sdk.switch_device;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceIdHasher {
    private static int obfuscationRemainder = 0;
    private static int obfuscationState = 1;

    // The branch is selector + offset: 1 hashes the device id, anything else hashes a string.
    public static Object dispatch(Object[] args, int selector, int offset, int seed) {
        // The seed only appears in terms that cancel: selector 0, offset 0 gives 465 + 0 - 465 = 0
        // for any seed, so the clock value never changes the route.
        int i3 = ~selector;
        int i4 = offset | seed;
        return selector * -464 + offset * -929 + (~i4 | i3) * -465 + (offset | ~(seed | i3)) * 930 + (i3 | i4) * 465 != 1
                ? sha256Hex(args)
                : hashDeviceId(args);
    }

    // SHA-256 of the Android ID with a fixed suffix; null when the digest is unavailable.
    private static Object hashDeviceId(Object[] args) {
        Context context = (Context) args[0];
        int i = 2 % 2;
        // If the lookup yields null, StringBuilder.append writes the text "null", so a hash is
        // still produced.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String hash;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(androidId);
            sb.append("ExampleVendor");
            // This catch is reachable because sha256Hex rethrows getInstance's
            // NoSuchAlgorithmException unchanged through dispatch; it turns that failure into a
            // null result.
            hash = hashString(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        int i1 = obfuscationState + 9;
        obfuscationRemainder = i1 % 128;
        int i2 = i1 % 2;
        return hash;
    }

    // Lower-case hex SHA-256 of the string's default-charset bytes.
    private static Object sha256Hex(Object[] args) {
        try {
            int i = 0;
            String str = (String) args[0];
            int i1 = 2 % 2;
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            int length = digest.length;
            int i2 = obfuscationRemainder;
            int i3 = i2 & 39;
            int i4 = (i2 ^ 39) | i3;
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            obfuscationState = i5 % 128;
            int i6 = i5 % 2;
            while (i < length) {
                int i7 = obfuscationRemainder + 11;
                obfuscationState = i7 % 128;
                int i8 = i7 % 2;
                // Masking with 255 makes the signed byte 0..255: byte -1 gives "ff", byte 10 gives
                // "a", padded below to "0a", so a 32-byte digest yields 64 characters.
                String hexString = Integer.toHexString(digest[i] & 255);
                int i9 = obfuscationState + 5;
                obfuscationRemainder = i9 % 128;
                int i10 = i9 % 2;
                for (; hexString.length() < 2; hexString = "0".concat(String.valueOf(hexString))) {
                    int i11 = obfuscationState;
                    int i12 = i11 & 113;
                    int i13 = (((i11 ^ 113) | i12) << 1) - ((i11 | 113) & ~i12);
                    obfuscationRemainder = i13 % 128;
                    if (i13 % 2 != 0) {
                        "0".concat(String.valueOf(hexString));
                        throw null;
                    }
                }
                sb.append(hexString);
                // (i | 1) + (i & 1) equals i + 1: for i = 2 it is 3 + 0, for i = 3 it is 3 + 1.
                i = (i | 1) + (i & 1);
                int i11 = obfuscationRemainder + 45;
                obfuscationState = i11 % 128;
                int i12 = i11 % 2;
            }
            String hex = sb.toString();
            int i7 = obfuscationState;
            int i8 = ((i7 & ~101) | (~i7 & 101)) - ~-(-((i7 & 101) << 1)) - 1;
            obfuscationRemainder = i8 % 128;
            int i9 = i8 % 2;
            return hex;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static String hashString(String str) throws NoSuchAlgorithmException {
        // 1152256730 - 1152256730 = 0, so dispatch routes to sha256Hex.
        return (String) dispatch(new Object[]{str}, 1152256730, -1152256730, (int) System.currentTimeMillis());
    }

    public static String getHashedDeviceId(Context context) {
        // -893813856 + 893813857 = 1 selects hashDeviceId; the result is null when SHA-256 is
        // unavailable.
        return (String) dispatch(new Object[]{context}, -893813856, 893813857, (int) System.currentTimeMillis());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the return type lets callers
        // write throw sneakyThrow(th), though the method never returns.
        throw (T) thrown;
    }
}
