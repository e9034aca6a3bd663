/*
 * Describes one capturable screen region: its view, capture model, scrim opacity and masked
 * layers. getScreenRect gives the view's on-screen bounds, or an empty Rect when there is no view;
 * a 200x100 view at (40,60) gives (40,60,240,160).
 */
package com.tordaza.services.screenshot;

import android.graphics.Rect;
import android.view.View;

import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.services.specification.LayerRegion;

import java.util.List;

public interface ScreenshotTarget {
    String getLabel();
    BitmapProvider getCaptureModel();
    View getView();
    float getOpacity();
    List<LayerRegion> getLayers();

    default Rect getScreenRect() {
        View view = getView();
        if (view == null) {
            return new Rect();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
