package app.device;

import android.telephony.TelephonyManager;

public final class DataNetworkTypeReader {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // getDataNetworkType needs READ_PHONE_STATE and throws SecurityException without it.
        return ((TelephonyManager) args[0]).getDataNetworkType();
    }

    public static int getDataNetworkType2(final TelephonyManager tm) {
        return (Integer) dispatch(46214, tm);
    }
}
