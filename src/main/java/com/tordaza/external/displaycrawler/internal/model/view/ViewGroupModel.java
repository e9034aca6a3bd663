/*
 * Captures a view group as a tree: applyDataFromView fills the group's own fields through
 * ViewModel and then builds a model for each child, which recurses into that child's own children.
 * The layout params that ViewModel captures also decide the window queries. A WindowParamsModel
 * gives the window type and the dim; any other params give neither.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.layout_params.WindowParamsModel;

import java.util.ArrayList;

/**
 * Model of a view group and, through the registry's converters, of all its children. For a
 * window's root view the window params tell the kind of window.
 */
public class ViewGroupModel extends ViewModel {

    /**
     * Holds the child models in child-index order; Gson writes it as "children".
     */
    @Expose
    @SerializedName("children")
    ArrayList<ViewSnapshot> mChildren = new ArrayList<>();

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
        // A new list each time, so a model filled a second time does not keep children from the
        // earlier capture.
        mChildren = new ArrayList<>();
        // A view that is not a ViewGroup leaves the list empty.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A null child, or a child the registry gives no model for, is left out of the
                // tree entirely.
                ViewSnapshot model = child == null ? null : converterRegistry.createModel(child);
                if (model != null) {
                    // The child fills itself before it is added; if it is a ViewGroupModel, this
                    // recursion captures its whole subtree, as deep as the view tree goes.
                    model.applyDataFromView(converterRegistry, child);
                    mChildren.add(model);
                }
            }
        }
    }

    public ArrayList<ViewSnapshot> getChildren() {
        return mChildren;
    }

    /**
     * -1 when the params are not window params or were not captured; -1 equals neither window
     * type, so both checks below are then false.
     */
    private int windowType() {
        return mLayoutParams instanceof WindowParamsModel ? ((WindowParamsModel) mLayoutParams).getType() : -1;
    }

    /**
     * The root of an activity's window.
     */
    public boolean isActivityDisplay() {
        // TYPE_BASE_APPLICATION is the window type of an ordinary Activity window.
        return windowType() == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    /**
     * The root of a dialog's window.
     */
    public boolean isDialogDisplay() {
        // TYPE_APPLICATION windows, which dialogs use, count as dialog displays here.
        return windowType() == WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    public boolean isDimWindow() {
        return mLayoutParams instanceof WindowParamsModel && ((WindowParamsModel) mLayoutParams).isDimWindow();
    }

    /**
     * 0f for any view that is not a window root.
     */
    public float getDimAmount() {
        return mLayoutParams instanceof WindowParamsModel ? ((WindowParamsModel) mLayoutParams).getDimAmount() : 0f;
    }
}
