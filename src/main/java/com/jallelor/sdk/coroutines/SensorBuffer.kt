/*
 * Keeps the newest readings of one sensor in arrival order, evicting the oldest once the count
 * exceeds capacity.
 */
package com.jallelor.sdk.coroutines

class SensorBuffer(private val sensorName: String, private val capacity: Int) {
    private val samples: MutableList<EventListener.SensorReading> = mutableListOf()

    fun clear() {
        samples.clear()
    }
    
    fun addSample(sample: EventListener.SensorReading) {
        samples.add(sample)
        if (samples.size > capacity) {
            samples.removeAt(0)
        }
    }

    fun getSamples(): List<EventListener.SensorReading> {
        // Returns the live backing list, so later adds and evictions show through it.
        return samples
    }
}
