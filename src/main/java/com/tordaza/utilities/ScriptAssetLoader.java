package com.tordaza.utilities;

import android.content.Context;

/**
 * Holds the context whose assets the WebView monitor script is read from.
 */
public final class ScriptAssetLoader {

    public final Context context;

    public ScriptAssetLoader(Context context) {
        this.context = context;
    }
}
