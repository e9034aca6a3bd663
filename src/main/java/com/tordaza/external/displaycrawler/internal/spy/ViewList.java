package com.tordaza.external.displaycrawler.internal.spy;

import android.view.View;

import java.util.ArrayList;

// List of views put in place of the WindowManager's own mViews list
public final class ViewList extends ArrayList<View> {

    /**
     * Point where a root view being added passes through.
     */
    @Override
    public final boolean add(View element) {
        return super.add(element);
    }

    /**
     * Point where a root view being removed passes through, by index.
     */
    @Override
    public final View remove(int index) {
        return super.remove(index);
    }
}
