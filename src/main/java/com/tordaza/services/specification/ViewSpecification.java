/*
 * Screenshot target for a single activity or dialog window, built from its view group model and
 * the masked rectangles found for it. The constructor wraps each rectangle in a LayerRegion with
 * 1, and getLayers hands out copies rewrapped with 3. getCaptureModel picks the bitmap source from
 * the flattened view tree, and getLabel names dialogs by their touchable views.
 */
package com.tordaza.services.specification;

import android.graphics.Rect;
import android.view.View;

import com.tordaza.external.displaycrawler.DisplayCrawler;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.services.screenshot.ScreenshotTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ViewSpecification implements ScreenshotTarget {
    public final ArrayList rectangles;
    public final ViewGroupModel viewGroup;
    public final View rootView;

    @Override
    public final String getLabel() {
        // Only dialogs get a label; activity windows, and a missing root view, return an empty
        // string.
        if (!this.viewGroup.isDialogDisplay() || rootView == null) {
            return "";
        }
        String string = "";
        String str;
        ArrayList<View> touchables = rootView.getTouchables();
        // At most the first three touchables are used, and each resolvable name is followed by a
        // hyphen. For names ok and cancel the result is ok-cancel-, because trim removes only
        // whitespace.
        for (int i = 0; i < touchables.size(); i++) {
            if (i == 3) {
                break;
            }
            str = getResourceName(touchables.get(i));
            if (str != null) {
                string = new StringBuilder().append(string).append(str).append("-").toString();
            }
        }
        // Past 90 characters, the first 90 are kept and three dots are added, so a label is at
        // most 93 characters long.
        if (string.length() > 90) {
            string = new StringBuilder().append(string.substring(0, 90)).append("...").toString();
        }
        return string.trim();

    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final List getLayers() {
        ArrayList arrayList = new ArrayList();
        // Each stored region's rect goes into a new LayerRegion with 3, and only an unmodifiable
        // copy is returned, so callers can't change the stored list.
        for (LayerRegion layerRegion : (List<LayerRegion>) Collections.unmodifiableList(this.rectangles)) {
            arrayList.add(new LayerRegion(layerRegion.rect, 3));
        }
        return Collections.unmodifiableList(arrayList);
    }

    @Override
    public final BitmapProvider getCaptureModel() {
        // Returns the first node in flattened order that is a BitmapProvider, or null when the
        // tree has none.
        for (ViewSnapshot node : (ArrayList<ViewSnapshot>) DisplayCrawler.flattenViews(this.viewGroup)) {
            if (node instanceof BitmapProvider) {
                return (BitmapProvider) node;
            }
        }
        return null;
    }

    @Override
    public final float getOpacity() {
        // -1 means no dimming, the same value EmptySpecification returns.
        return this.viewGroup.isDimWindow() ? this.viewGroup.getDimAmount() : -1.0f;
    }

    public ViewSpecification(ViewGroupModel viewGroupModel, ArrayList arrayList) {
        this.viewGroup = viewGroupModel;
        this.rootView = viewGroupModel.getView().getRootView();
        this.rectangles = convertRects(arrayList);
    }

    private String getResourceName(View view) {
        String str = null;
        if (view != null) {
            try {
                int id = view.getId();
                // Only ids in the app's own resource range (0x7F000000 and up) are resolved
                if (id >= 2130706432 && id <= Integer.MAX_VALUE) {
                    str = view.getResources().getResourceName(view.getId());
                    // Keeps only the part after :id/, so a name such as package:id/submit becomes
                    // submit; any lookup failure leaves the name null and the view is skipped.
                    str = str.substring(str.indexOf(":id/") + 4);
                }
            } catch (Exception ignored) {
            }
        }
        return str;

    }

    public static ArrayList convertRects(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(new LayerRegion((Rect) it.next(), 1));
        }
        return arrayList2;
    }
}
