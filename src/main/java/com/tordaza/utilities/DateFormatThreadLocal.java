/*
 * Gives each thread its own SimpleDateFormat, because one instance must not be used by threads at
 * once.
 */
package com.tordaza.utilities;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One log timestamp format per thread.
 */
public final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        // Made at a thread's first get(), with the default locale of that moment.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    }
}
