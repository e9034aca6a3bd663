/*
 * View manager contract with one setter for a nullable placement ID.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface BrazeBannerViewManagerInterface<T extends View> {
  void setPlacementID(T view, @Nullable String value);
}
