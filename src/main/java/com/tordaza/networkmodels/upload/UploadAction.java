/*
 * Upload job kinds: session data, crash logs or ANR logs.
 */
package com.tordaza.networkmodels.upload;

public enum UploadAction {
    UPLOAD_DATA, UPLOAD_CRASH_DATA, UPLOAD_ANR_DATA
}
