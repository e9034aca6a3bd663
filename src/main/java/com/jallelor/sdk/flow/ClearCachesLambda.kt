package com.jallelor.sdk.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

// Clears the sampler's caches under its lock, then hands every frame of its flow to processFrameAsync.
internal class ClearCaches(private val cache: SensorSampleBuffer) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        clearCaches()
    }

    private suspend fun clearCaches() {
        // Both caches are emptied together under the lock, and the lock is released before
        // collection starts, so frames never run under it.
        SensorSampleBuffer.lockOf(cache).withLock {
            SensorSampleBuffer.countsOf(cache).clear()
            SensorSampleBuffer.samplesOf(cache).clear()
        }
        val sampler = SensorSampleBuffer.framesOf(cache)
        val clearCaches = EmitCollector(cache)
        sampler.collect(clearCaches)
    }
}
