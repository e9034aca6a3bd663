/*
 * Each call builds a new SensorRecorder as the EventListener, passing the current clock time, a
 * SensorRegistry set from the quality settings' minimum pixels and sample rate, and a new
 * SampleHistory.
 */
package com.jallelor.sdk.factory

import com.jallelor.sdk.coroutines.EventListener
import com.jallelor.sdk.coroutines.QualitySettings
import com.jallelor.sdk.coroutines.SampleHistory
import com.jallelor.sdk.coroutines.SensorRecorder
import com.jallelor.sdk.coroutines.SensorRegistry
import com.jallelor.sdk.utils.Clock

internal class ProcessorFactory : SensorFactory {
    override fun createSensor(qualitySettings: QualitySettings): EventListener {
        // The clock is read on every call, so each recorder gets its own creation time, not the
        // factory's.
        return SensorRecorder(
            Clock.now(),
            SensorRegistry(qualitySettings.minPixels, qualitySettings.minSampleRate),
            SampleHistory()
        )
    }
}
