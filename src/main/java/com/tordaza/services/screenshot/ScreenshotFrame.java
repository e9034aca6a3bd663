/*
 * Immutable record of a frame index, a full-screen flag and a bitmap that can travel through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: int, flag,
 * bitmap.
 */
package com.tordaza.services.screenshot;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final public class ScreenshotFrame implements Parcelable {
    public final int frameIndex;
    public final boolean fullScreen;
    public final Bitmap bitmap;
    public static final Parcelable.Creator<ScreenshotFrame> CREATOR = new FrameParcelCreator();

    public ScreenshotFrame(int frameIndex, boolean fullScreen, Bitmap bitmap) {
        this.frameIndex = frameIndex;
        this.fullScreen = fullScreen;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frameIndex);
        // The boolean travels as an int, 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(fullScreen ? 1 : 0);
        dest.writeParcelable(bitmap, flags);
    }

    public ScreenshotFrame(Parcel in) {
        this(in.readInt(), in.readInt() != 0, (Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
    }
}
