/*
 * Holds one public static int counter, default zero, shared by every caller.
 */
package app.device;

public class CounterHolder {
    public static int count;
}
