package com.tordaza.external.displaycrawler.internal.spy;

import android.util.Log;

import com.tordaza.logging.LoggerManager;
import com.tordaza.utilities.LoggingUtils;

import java.lang.reflect.Field;

public final class WindowManagerAccessor {

    /**
     * Created when the class loads, so the reflection lookup runs once per process.
     */
    public static final WindowManagerAccessor instance = new WindowManagerAccessor();

    public Object windowManager;
    public Field viewsField;


    public WindowManagerAccessor() {
        initReflection();
    }


    /**
     * A failure can leave windowManager set while viewsField stays null, so callers check both.
     */
    @SuppressWarnings({"unchecked"})
    public final void initReflection() {
        try {
            final Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            windowManager = wmgClass.getMethod("getInstance").invoke(null);
            viewsField = wmgClass.getDeclaredField("mViews");
            // Without this, get and set on the private field throw, and WindowSpy catches that.
            viewsField.setAccessible(true);
        } catch (Throwable ex) {
            Log.w("WindowManagerSpy", "Failed to initialize reflection access", ex);
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("d", "Failed to initialize reflection access" + ex.getMessage()));
        }
    }

}
