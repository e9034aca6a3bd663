package com.tordaza.utilities;

import android.content.Context;

/**
 * Holds the application context the SDK was started with.
 */
public final class AppContext {

    private static volatile Context context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
