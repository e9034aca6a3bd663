package com.tordaza.utilities;

import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Checks on windows and labels of touched views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A window can be captured once its decor view exists, is attached and has been laid out.
     */
    public static boolean isWindowReady(Window window) {
        if (!isValidWindow(window)) {
            return false;
        }
        View decorView = window.peekDecorView();
        return decorView.isAttachedToWindow() && decorView.getWidth() > 0 && decorView.getHeight() > 0;
    }

    public static boolean isValidWindow(Window window) {
        return window != null && window.peekDecorView() != null;
    }

    /**
     * The content description, else the text of a text view that is not an editor (typed text
     * never becomes a label), else the id's entry name, else the class name.
     */
    public static String getViewLabel(View view) {
        CharSequence description = view.getContentDescription();
        if (description != null && description.length() > 0) {
            return description.toString();
        }
        if (view instanceof TextView && ((TextView) view).getInputType() == InputType.TYPE_NULL) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        return view.getClass().getSimpleName();
    }
}
