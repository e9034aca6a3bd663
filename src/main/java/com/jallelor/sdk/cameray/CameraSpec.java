/*
 * Identifies one camera by its API, string id, lens facing and numeric index.
 */
package com.jallelor.sdk.cameray;

public interface CameraSpec {
    CameraApi getApi();

    String getId();

    LensFacing getLensFacing();

    int getCameraIndex();
}
