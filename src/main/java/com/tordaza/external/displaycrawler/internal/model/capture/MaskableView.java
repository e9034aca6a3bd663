/*
 * Contract for a view that reports the screen locations to mask, taken from the snapshot mask that
 * its platform plugin provides.
 */
package com.tordaza.external.displaycrawler.internal.model.capture;

import android.view.View;

import androidx.collection.ArraySet;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.bridge.model.SnapshotMask;

import java.util.Set;

public interface MaskableView {

    boolean isAttachedToWindow();
    boolean isShown();
    MaskLocationProvider platformPlugin();
    View getView();

    /**
     * Builds a new set on each call. The set stays empty if the view or the plugin is null, or if
     * the plugin gives no mask or a mask that says to skip; otherwise it holds the mask's
     * locations, with duplicates dropped by the set.
     */
    default Set getMaskedLocationsOnScreen() {
        MaskLocationProvider plugin = platformPlugin();
        View maskedView = getView();
        Set maskedLocations = new ArraySet<>();

        if (maskedView == null || plugin == null) {
            return maskedLocations;
        }

        SnapshotMask composeMask = plugin.provideSnapshotMask();
        if (composeMask == null || composeMask.shouldSkip()) {
            return maskedLocations;
        }

        maskedLocations.addAll(composeMask.getLocations());
        return maskedLocations;
    }
}
