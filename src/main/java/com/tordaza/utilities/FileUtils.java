package com.tordaza.utilities;

import android.content.Context;

import com.tordaza.models.recording.RecordingSession;

import java.io.File;

/**
 * File helpers for session and log files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Makes a file that is about to be uploaded readable and returns its size.
     */
    public static long processFile(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        file.setReadable(true);
        return file.length();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * The start of a session: the stored session start time, else the end time less the
     * session's duration.
     */
    public static long getSessionStartTime(Context context, RecordingSession session, long sessionEndTime) {
        long start = SessionUtils.getSessionStartTime(context);
        return start != 0L ? start : sessionEndTime - session.duration;
    }
}
