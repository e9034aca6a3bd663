package com.tordaza.bridge.model;

import android.graphics.Rect;
import android.util.ArraySet;

import java.util.Set;

public class SnapshotMask {

    private final Set<Rect> locations;

    private final boolean shouldSkip;

    public SnapshotMask() {
        this(new ArraySet<>(), false);
    }

    /**
     * The set is stored as given, not copied, so later changes by the caller show through
     * getLocations. A null set is stored as well.
     */
    public SnapshotMask(Set<Rect> locations, boolean shouldSkip) {
        this.locations = locations;
        this.shouldSkip = shouldSkip;
    }

    /**
     * Sets of coordinates to be masked on the Snapshot
     *
     * @return the regions to mask
     */
    public Set<Rect> getLocations() {
        return locations;
    }

    /**
     * Skip recording of the snapshot
     *
     * @return true if the snapshot have to be skipped
     */
    public boolean shouldSkip() {
        return shouldSkip;
    }

}
