/*
 * Combines a string's hashCode with two integer factors into one int.
 */
package ai.misarix.sdk.model;

public abstract class HashUtils {
    public static final int hash(String value, int prime, int mod) {
        // Example: "a" hashes to 97, so prime 31 and mod 17 give 128 * 17 = 2176; large results
        // wrap in int arithmetic.
        return (value.hashCode() + prime) * mod;
    }
}
