/*
 * Routes React Native props set on a Braze banner view to its view manager. The delegate receives
 * each prop by name, forwards placementID to the manager's setter as a String, and hands every
 * other name to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class BrazeBannerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & BrazeBannerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public BrazeBannerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "placementID":
        // A null value is passed on as null rather than cast, so clearing the prop from JavaScript
        // reaches setPlacementID as null.
        mViewManager.setPlacementID(view, value == null ? null : (String) value);
        break;
      default:
        // Unmatched names go to BaseViewManagerDelegate, so the common view props still apply to
        // this view.
        super.setProperty(view, propName, value);
    }
  }
}
