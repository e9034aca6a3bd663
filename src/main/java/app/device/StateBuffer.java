/*
 * Declares static fields only, among them a 312-entry long array and a lock, that nothing in this
 * class reads.
 */
package app.device;

public class StateBuffer {
    private static int mti = 313;
    private static long value = 1L;
    private static volatile boolean initialized;
    private static long seed = 4427106632907013635L;
    private static final Object lock = new Object();
    private static long[] mtState = new long[312];
}
