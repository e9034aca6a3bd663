package com.tordaza.services.specification;

import android.graphics.Rect;

/**
 * A masked region of one layer. rect is in screen pixels; bounds is the same region in the
 * frame, which is captured at a third of the screen size. bounds is rounded outwards, so a
 * partly covered frame pixel is masked too.
 */
public final class LayerRegion {
    public final Rect rect;
    public final Rect bounds;
    public final int type;

    public LayerRegion(Rect rect, int type) {
        this.rect = rect;
        this.bounds = new Rect(Math.floorDiv(rect.left, 3), Math.floorDiv(rect.top, 3),
                -Math.floorDiv(-rect.right, 3), -Math.floorDiv(-rect.bottom, 3));
        this.type = type;
    }
}
