package com.tordaza.utilities;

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
}
