/*
 * Captures a TextView's text and sets the masking flags before calling the inherited shouldMask.
 * Any non-zero input type marks the view as secured. Password, web password, numeric password and
 * visible password types also mark it as auto-secured.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class TextViewModel extends ViewModel {

    @Expose
    @SerializedName(Metadata.TEXT)
    String mText;

    private static boolean isAnyPasswordInputType(TextView textView) {
        final int inputType = textView.getInputType();
        return (TextViewModel.isPasswordInputType(inputType) || TextViewModel.isVisiblePasswordInputType(inputType));
    }

    private static boolean isEditorType(TextView textView) {
        final int inputType = textView.getInputType();
        // Every password type is non-zero, so this reduces to inputType != 0: a label with input
        // type 0 stays unsecured, while TYPE_CLASS_TEXT (1) is secured.
        return TextViewModel.isAnyPasswordInputType(textView) || inputType != 0;
    }

    private static boolean isPasswordInputType(int inputType) {
        // The masks keep only the class and variation bits and drop flags, so TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS still matches the first
        // case.
        final int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private static boolean isVisiblePasswordInputType(int inputType) {
        final int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);

        if ((view instanceof TextView)) {
            final TextView textView = (TextView) view;

            // toString keeps only the characters, dropping any spans in the displayed text.
            this.mText = textView.getText().toString();
            this.mIsSecured = TextViewModel.isEditorType(textView);
            this.mIsAutoSecured = TextViewModel.isAnyPasswordInputType(textView);
        }
        // Called even when the view is not a TextView, in which case the flags are left as they
        // were before this method ran.
        shouldMask();
    }

    public String getText() {
        return mText;
    }

    public interface Metadata {
        String TEXT = "text";
    }
}
