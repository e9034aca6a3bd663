package com.tordaza.external.displaycrawler.internal.spy;

import android.util.Log;

import com.tordaza.logging.LoggerManager;
import com.tordaza.utilities.LoggingUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

// Replaces mViews in the global WindowManager instance with a ViewList holding the same views
public final class WindowSpy {

    public final ViewList views = new ViewList();

    /**
     * Always returns a spy. Its list stays empty when reflection failed or mViews is not an
     * ArrayList, and mViews is then left unchanged.
     */
    public static WindowSpy install() {
        final WindowSpy managerSpy = new WindowSpy();
        WindowManagerAccessor windowManagerAccessor = WindowManagerAccessor.instance;

        // Copies the views already registered before swapping, so windows opened before install
        // stay in the list.
        ListTransform viewsTransform = inputArray -> {
            managerSpy.views.addAll(inputArray);
            return managerSpy.views;
        };
        try {
            Object windowManager = windowManagerAccessor.windowManager;
            // The accessor leaves these null when its reflection failed, and then nothing is
            // swapped.
            if (windowManager != null) {
                Field viewsField = windowManagerAccessor.viewsField;
                if (viewsField != null) {
                    final Object views = viewsField.get(windowManager);
                    if (views instanceof ArrayList) {
                        ArrayList proxyList = viewsTransform.apply((ArrayList) views);
                        // From here on the window manager writes into the spy's list.
                        windowManagerAccessor.viewsField.set(windowManagerAccessor.windowManager, proxyList);
                    }
                }
            }
        } catch (Throwable ex) {
            Log.w("WindowManagerSpy", "Failed to swap mViews", ex);
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("d", "Failed to swap mViews" + ex.getMessage()));
        }

        return managerSpy;
    }

}
