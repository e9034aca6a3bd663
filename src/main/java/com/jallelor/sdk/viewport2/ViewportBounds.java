/*
 * An immutable integer rectangle: origin x, y and size width, height, all final and set once by
 * the constructor.
 */
package com.jallelor.sdk.viewport2;

public final class ViewportBounds {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ViewportBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
