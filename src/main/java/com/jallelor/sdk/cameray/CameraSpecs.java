/*
 * Holds a camera SDK and an ordered list of camera specs, and picks cameras from that list by lens
 * facing or by position, so the list's order decides which match wins.
 */
package com.jallelor.sdk.cameray;

import java.util.List;

public final class CameraSpecs {
  private final CameraApi cameraSdk;
  private final List<CameraSpec> cameras;

  CameraSpecs(CameraApi cameraSdk, List<CameraSpec> cameras) {
    this.cameraSdk = cameraSdk;
    this.cameras = cameras;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    for (CameraSpec camera : cameras) {
      // A separator goes only between entries, so two cameras give "a, b" with no trailing comma.
      if (builder.length() > 0) {
        builder.append(", ");
      }
      builder.append(camera.toString());
    }
    return new StringBuilder("CameraSpecs{cameraSDK=").append(cameraSdk).append(", cameras=[")
            .append((Object) builder).append("]}").toString();
  }

  /**
   * args is {CameraSpecs}; the key sum 3 gives its first camera.
   */
  public static Object dispatch(Object[] args, int first, int second, int seed) {
    return ((CameraSpecs) args[0]).getFirstCamera();
  }

  // Returns the first camera matching the earliest lens facing in the given order of preference.
  public final CameraSpec findCamera(LensFacing... lensFacings) {
    // Preferences form the outer loop, so a later-listed camera with an earlier-preferred facing
    // still wins; with no matches or no facings the result is null.
    for (LensFacing lensFacing : lensFacings) {
      for (CameraSpec camera : cameras) {
        if (camera.getLensFacing() == lensFacing) {
          return camera;
        }
      }
    }
    return null;
  }

  final CameraSpec getFirstCamera() {
    // An empty list returns null instead of letting get(0) throw.
    if (isEmpty()) {
      return null;
    }
    return cameras.get(0);
  }

  private boolean isEmpty() {
    return cameras.isEmpty();
  }
}
