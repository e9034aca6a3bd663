package com.tordaza.external.displaycrawler.internal.model.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

/**
 * A view whose pixels PixelCopy of the window does not hold (surfaces), drawn by the model itself.
 */
public interface BitmapProvider {

    Bitmap generateViewBitmap(Handler handler);

    Rect getOriginalRect();
}
