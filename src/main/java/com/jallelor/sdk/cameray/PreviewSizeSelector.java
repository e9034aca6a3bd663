/*
 * Chooses one preview size from the list of sizes offered.
 */
package com.jallelor.sdk.cameray;

import android.util.Size;

import java.util.List;

public interface PreviewSizeSelector {
    Size selectSize(List<Size> sizes);
}
