package com.tordaza.external.displaycrawler.internal.model;

import android.view.ViewGroup;

/**
 * Model of a view's layout params.
 */
public interface LayoutParamsSnapshot {

    void readFrom(ViewGroup.LayoutParams params);
}
