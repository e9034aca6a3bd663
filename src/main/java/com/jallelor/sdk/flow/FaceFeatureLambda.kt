package com.jallelor.sdk.flow

import com.jallelor.sdk.face.model.FaceFeature

internal class FaceFeatureLambda(
  private val session: CameraSdkHost,
) {

  /**
   * A null feature still overwrites the label slot and still triggers emission.
   */
  suspend fun emitFeature(faceFeature: FaceFeature?) {
    // Shows the feature's bounding box, or "N/A" when there is no feature or no box
    session.infoValues[CameraSdkHost.ConfigKey.FACE_FEATURE.ordinal] =
      "Face feature: ${faceFeature?.boundingBox ?: "N/A"}"
    // Emits only after the label slot is written.
    session.sendInfo("faceFeatureFlow")
  }
}
