/*
 * Holds one public static double, default 0.0, shared by all callers.
 */
package app.device;

public class ScalarHolder {
    public static double value;
}
