/*
 * Maps framework view classes to the models the crawler captures them into. Each constant pairs a
 * view class with a constructor reference, and getModel calls it to build a new, empty model.
 * Inheritance picks the model for a class with no entry, so an entry matters only where its model
 * captures more than its parent's. For example, a LinearLayout has no entry, and its nearest
 * listed superclass, ViewGroup, gives it a ViewGroupModel.
 */
package com.tordaza.external.displaycrawler.internal.converters;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AdapterViewAnimator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.layout.GridLayoutModel;
import com.tordaza.external.displaycrawler.internal.model.view.AbsSeekBarModel;
import com.tordaza.external.displaycrawler.internal.model.view.AbsSpinnerModel;
import com.tordaza.external.displaycrawler.internal.model.view.AdapterViewAnimatorModel;
import com.tordaza.external.displaycrawler.internal.model.view.AdapterViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ButtonModel;
import com.tordaza.external.displaycrawler.internal.model.view.CheckBoxModel;
import com.tordaza.external.displaycrawler.internal.model.view.CheckedTextViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.CompoundButtonModel;
import com.tordaza.external.displaycrawler.internal.model.view.EditTextModel;
import com.tordaza.external.displaycrawler.internal.model.view.GLSurfaceViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ProgressBarModel;
import com.tordaza.external.displaycrawler.internal.model.view.RadioButtonModel;
import com.tordaza.external.displaycrawler.internal.model.view.RadioGroupModel;
import com.tordaza.external.displaycrawler.internal.model.view.SurfaceViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.SwitchModel;
import com.tordaza.external.displaycrawler.internal.model.view.TextViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.TextureViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ToggleButtonModel;
import com.tordaza.external.displaycrawler.internal.model.view.VideoViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.external.displaycrawler.internal.model.view.ViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.WebViewModel;

import java.util.function.Supplier;

/**
 * The built-in models for framework view classes. A view whose class has no entry uses the entry
 * of its nearest superclass.
 */
public enum StandardConverter implements ModelConverter {
    /**
     * Every view class extends View, so this entry is the last fallback and each view gets at
     * least a ViewModel.
     */
    VIEW(View.class, ViewModel::new),
    /**
     * ViewGroup entries reach children; a FrameLayout or LinearLayout lands here and so has its
     * child views captured too.
     */
    VIEW_GROUP(ViewGroup.class, ViewGroupModel::new),
    TEXT_VIEW(TextView.class, TextViewModel::new),
    /**
     * EditText extends TextView, so its own entry is nearer and an EditText gets EditTextModel
     * rather than TextViewModel.
     */
    EDIT_TEXT(EditText.class, EditTextModel::new),
    BUTTON(Button.class, ButtonModel::new),
    /**
     * Button extends TextView and CompoundButton extends Button; CheckBox, RadioButton, Switch and
     * ToggleButton below extend CompoundButton, so each of them gets its own model rather than
     * this one.
     */
    COMPOUND_BUTTON(CompoundButton.class, CompoundButtonModel::new),
    CHECK_BOX(CheckBox.class, CheckBoxModel::new),
    RADIO_BUTTON(RadioButton.class, RadioButtonModel::new),
    SWITCH(Switch.class, SwitchModel::new),
    TOGGLE_BUTTON(ToggleButton.class, ToggleButtonModel::new),
    CHECKED_TEXT_VIEW(CheckedTextView.class, CheckedTextViewModel::new),
    /**
     * RadioGroup extends LinearLayout, which has no entry, so without this line a RadioGroup would
     * fall back to ViewGroupModel.
     */
    RADIO_GROUP(RadioGroup.class, RadioGroupModel::new),
    GRID_LAYOUT(GridLayout.class, GridLayoutModel::new),
    WEB_VIEW(WebView.class, WebViewModel::new),
    SURFACE_VIEW(SurfaceView.class, SurfaceViewModel::new),
    /**
     * GLSurfaceView and VideoView both extend SurfaceView, so each needs its own entry to get more
     * than SurfaceViewModel.
     */
    GL_SURFACE_VIEW(GLSurfaceView.class, GLSurfaceViewModel::new),
    VIDEO_VIEW(VideoView.class, VideoViewModel::new),
    TEXTURE_VIEW(TextureView.class, TextureViewModel::new),
    PROGRESS_BAR(ProgressBar.class, ProgressBarModel::new),
    /**
     * AbsSeekBar extends ProgressBar, so a SeekBar or RatingBar gets AbsSeekBarModel and a plain
     * ProgressBar gets ProgressBarModel.
     */
    ABS_SEEK_BAR(AbsSeekBar.class, AbsSeekBarModel::new),
    ADAPTER_VIEW(AdapterView.class, AdapterViewModel::new),
    /**
     * AbsSpinner extends AdapterView, so a Spinner gets AbsSpinnerModel while a ListView, through
     * AbsListView, gets AdapterViewModel.
     */
    ABS_SPINNER(AbsSpinner.class, AbsSpinnerModel::new),
    /**
     * StackView and AdapterViewFlipper extend AdapterViewAnimator and so get this model.
     */
    ADAPTER_VIEW_ANIMATOR(AdapterViewAnimator.class, AdapterViewAnimatorModel::new);

    /**
     * The class a view's class or superclass is compared with to pick this entry.
     */
    public final Class<?> clazz;
    /**
     * A constructor reference; each get() builds a new instance.
     */
    private final Supplier<ViewSnapshot> factory;

    StandardConverter(Class<?> clazz, Supplier<ViewSnapshot> factory) {
        this.clazz = clazz;
        this.factory = factory;
    }

    @Override
    public ViewSnapshot getModel() {
        // A new model per call, so two views of one class never write into the same model.
        return factory.get();
    }
}
