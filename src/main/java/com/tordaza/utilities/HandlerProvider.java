package com.tordaza.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the handler whose thread a class's UI work runs on.
 */
public interface HandlerProvider {

    Handler getHandler();

    /**
     * Runs the action at once when called on the handler's thread, otherwise posts it there.
     */
    default void runOnHandler(Runnable action) {
        Handler handler = getHandler();
        if (Looper.myLooper() == handler.getLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
