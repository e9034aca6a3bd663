package com.tordaza.utilities;

import android.content.Context;

import java.io.File;

/**
 * SDK version and the key of the current session's files and rows.
 */
public final class SdkInfo {

    public static final String version = "2.2.10";

    private SdkInfo() {
    }

    /**
     * The session key is the path of the session's files without extension:
     * filesDir/TordaZa/&lt;app session id&gt;.
     */
    public static String getSessionKey(Context context) {
        String sessionId = SessionUtils.getAppSessionId(context);
        if (sessionId == null) {
            sessionId = SessionUtils.startSession(context, "COLD");
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + "TordaZa" + File.separator + sessionId;
    }
}
