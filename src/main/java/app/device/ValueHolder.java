/*
 * Holds a public static double and a non-null String label, shared.
 */
package app.device;

public class ValueHolder {
    public static double number;
    public static String label = "";
}
