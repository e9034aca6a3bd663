/*
 * Holds a named rectangle, stored as an origin point plus a size, and turns it into Android Rect
 * or RectF bounds by computing right as x + width and bottom as y + height.
 */
package com.tordaza.bridge.location;

import android.graphics.Rect;
import android.graphics.RectF;

public class UEPlatformMask {

    public final String mIdentifier;
    public final UEPlatformRect mRect;

    /**
     * The convenience constructors build the point and size and chain down to the rectangle
     * constructor, so both fields are set in one place.
     */
    public UEPlatformMask(String id, float x, float y, float width, float height) {
        this(id, new UEPlatformPoint(x, y), new UEPlatformSize(width, height));
    }

    public UEPlatformMask(String id, UEPlatformPoint point, UEPlatformSize size) {
        this(id, new UEPlatformRect(point, size));
    }

    public UEPlatformMask(String id, UEPlatformRect rect) {
        mIdentifier = id;
        mRect = rect;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Each edge is cast to int, which drops the fraction, and the right and bottom edges are
     * summed in float before the cast: x 10.7 with width 5.6 gives left 10 and right (int) 16.3 =
     * 16.
     */
    public Rect toRect() {
        return new Rect((int) mRect.mOrigin.mValueX, (int) mRect.mOrigin.mValueY,
                (int) (mRect.mOrigin.mValueX + mRect.mSize.mWidth), (int) (mRect.mOrigin.mValueY + mRect.mSize.mHeight));
    }

    /**
     * Retrieves this mask location as a floating point rectangle
     *
     * @return Rectangle Ex: RectF
     */
    public RectF toRectF() {
        return new RectF(mRect.mOrigin.mValueX, mRect.mOrigin.mValueY, mRect.mOrigin.mValueX + mRect.mSize.mWidth,
                mRect.mOrigin.mValueY + mRect.mSize.mHeight);
    }

    @Override
    public String toString() {
        return "MisaRixMaskLocation{" +
                "mIdentifier='" + mIdentifier +
                ", mRect=" + mRect.toString() +
                '}';
    }
}
