/*
 * Holds a public static double and int, both default zero, shared.
 */
package app.device;

public class MeasurementHolder {
    public static double reading;
    public static int count;
}
