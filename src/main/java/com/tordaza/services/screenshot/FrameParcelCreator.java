/*
 * Rebuilds ScreenshotFrame objects from parcels through its Parcel constructor and sizes
 * ScreenshotFrame arrays.
 */
package com.tordaza.services.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

public final class FrameParcelCreator implements Parcelable.Creator {
    @Override public Object createFromParcel(Parcel in) { return new ScreenshotFrame(in); }
    @Override public Object[] newArray(int size) { return new ScreenshotFrame[size]; }
}
