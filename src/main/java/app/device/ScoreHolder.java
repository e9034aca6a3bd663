/*
 * Keeps a shared static score and label; the label starts as an empty string, not null.
 */
package app.device;

public class ScoreHolder {
    public static double value;
    public static String label = "";
}
