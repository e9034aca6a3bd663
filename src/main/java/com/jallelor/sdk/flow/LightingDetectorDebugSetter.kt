/*
 * Writes a debug string into the host's info slot for the lighting detector, then calls the host's
 * sendInfo.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.CameraSdkHost.ConfigKey

internal class LightingDetectorDebugSetter(private val owner: CameraSdkHost) {

    suspend operator fun invoke(value: String) {

        // The slot index is the enum ordinal, so reordering ConfigKey changes which slot gets
        // written.
        owner.infoValues[ConfigKey.LIGHTING_DETECTOR.ordinal] = value
        owner.sendInfo("lightingDetectorDebug")
    }
}
