/*
 * Maps layout-params classes to the empty models that hold them. Each constant pairs a params
 * class with a constructor reference, and create builds a new model per call. The
 * LayoutParamsSnapshot interface's readFrom is what fills that model from the params. As with view
 * classes, a params class without its own entry has a superclass among these, since all of them
 * extend ViewGroup.LayoutParams.
 */
package com.tordaza.external.displaycrawler.internal.converters;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordaza.external.displaycrawler.internal.model.LayoutParamsSnapshot;
import com.tordaza.external.displaycrawler.internal.model.layout_params.BaseLayoutParamsModel;
import com.tordaza.external.displaycrawler.internal.model.layout_params.FrameLayoutParamsModel;
import com.tordaza.external.displaycrawler.internal.model.layout_params.LinearLayoutParamsModel;
import com.tordaza.external.displaycrawler.internal.model.layout_params.MarginLayoutParamsModel;
import com.tordaza.external.displaycrawler.internal.model.layout_params.RelativeLayoutParamsModel;
import com.tordaza.external.displaycrawler.internal.model.layout_params.WindowParamsModel;

import java.util.function.Supplier;

/**
 * Models for layout params, by the params' class.
 */
public enum TypeConverter {
    /**
     * The base of every layout-params class, so any params object has at least this ancestor.
     */
    LAYOUT_PARAMS(ViewGroup.LayoutParams.class, BaseLayoutParamsModel::new),
    /**
     * FrameLayout, LinearLayout and RelativeLayout params below all extend MarginLayoutParams, so
     * other margin params fall back to this entry.
     */
    MARGIN_LAYOUT_PARAMS(ViewGroup.MarginLayoutParams.class, MarginLayoutParamsModel::new),
    FRAME_LAYOUT_PARAMS(FrameLayout.LayoutParams.class, FrameLayoutParamsModel::new),
    LINEAR_LAYOUT_PARAMS(LinearLayout.LayoutParams.class, LinearLayoutParamsModel::new),
    RELATIVE_LAYOUT_PARAMS(RelativeLayout.LayoutParams.class, RelativeLayoutParamsModel::new),
    /**
     * WindowManager.LayoutParams belong to a window's root view; ViewGroupModel reads the window
     * type and dim from this model.
     */
    WINDOW_PARAMS(WindowManager.LayoutParams.class, WindowParamsModel::new);

    public final Class<?> clazz;
    private final Supplier<LayoutParamsSnapshot> factory;

    TypeConverter(Class<?> clazz, Supplier<LayoutParamsSnapshot> factory) {
        this.clazz = clazz;
        this.factory = factory;
    }

    /**
     * Returns an empty model; nothing of the params is read until readFrom is called on it.
     */
    public LayoutParamsSnapshot create() {
        return factory.get();
    }
}
