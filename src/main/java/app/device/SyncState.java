/*
 * Holds three static long keys, a volatile initialized flag and a shared lock object.
 */
package app.device;

public class SyncState {
    //--------------------------------------------

	private static long primaryKey = 4052257639617269710L;
	private static long secondaryKey = 2L;
	private static long tertiaryKey = 2451016201711515974L;
	private static volatile boolean initialized;

	private static final Object lock = new Object();
}
