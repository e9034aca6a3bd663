package com.tordaza.external.displaycrawler.internal.model.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.LayoutParamsSnapshot;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.Visibility;
import com.tordaza.services.recording.CrashHandlers;

import java.lang.ref.WeakReference;

/**
 * Model of one view. The view is held weakly, so a model kept by a tracker does not keep a
 * detached view alive; position, visibility and attachment are read from the view when asked.
 */
public class ViewModel implements ViewSnapshot {

    @Expose
    @SerializedName("class")
    String mClassName;
    @Expose
    @SerializedName("id")
    int mId;
    @Expose
    @SerializedName("width")
    float mWidth;
    @Expose
    @SerializedName("height")
    float mHeight;
    @Expose
    @SerializedName("visibility")
    Visibility mVisibility;
    @Expose
    @SerializedName("layout_params")
    LayoutParamsSnapshot mLayoutParams;
    /**
     * Set by subclasses for content that is always masked, such as editable text.
     */
    @Expose
    @SerializedName("is_secured")
    boolean mIsSecured;
    /**
     * Set by subclasses for content masked by its type, such as passwords.
     */
    @Expose
    @SerializedName("is_auto_secured")
    boolean mIsAutoSecured;

    private WeakReference<View> mViewRef = new WeakReference<>(null);

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        mViewRef = new WeakReference<>(view);
        mClassName = view.getClass().getName();
        mId = view.getId();
        mWidth = view.getWidth();
        mHeight = view.getHeight();
        mVisibility = Visibility.getFromViewVisibility(view.getVisibility());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        mLayoutParams = params == null ? null : converterRegistry.createLayoutParams(params);
    }

    public View getView() {
        return mViewRef.get();
    }

    public boolean isShown() {
        View view = getView();
        return view != null && view.isShown();
    }

    public boolean isAttachedToWindow() {
        View view = getView();
        return view != null && view.isAttachedToWindow();
    }

    /**
     * The view's visibility now; the captured one once the view is gone.
     */
    public Visibility getVisibility() {
        View view = getView();
        return view == null ? mVisibility : Visibility.getFromViewVisibility(view.getVisibility());
    }

    /**
     * The view's rect in screen pixels, empty once the view is gone.
     */
    public Rect getOriginalRect() {
        View view = getView();
        if (view == null) {
            return new Rect();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Secured by the model's own rule, or marked sensitive by the app.
     */
    public boolean isSecured() {
        if (mIsSecured || mIsAutoSecured) {
            return true;
        }
        View view = getView();
        return view != null && CrashHandlers.getInstance().sensitiveViews.contains(view);
    }

    @Override
    public boolean shouldMask() {
        return isSecured();
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
