/*
 * Probes which of the configured sensor types can actually be registered and publishes them to the
 * available-sensors flow, then forwards sensor readings while sampling is on. Sampling is switched
 * on and off by watching the sampling interval together with the subscriber count of the event
 * flow. Each distinct pair of those two values goes to a SensorPairCollector built from this
 * sampler. Sampling registers a single SensorEventForwarder on the default sensor of each type.
 * The companion exposes the event flow and the value scaling to code outside the instance.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.crop.SensorSource
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.Helpers as LogTags
import com.jallelor.sdk.utils.RotationVectorConverter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Manages sensor data collection at various sampling intervals and provides a flow of sensor readings.
 *
 * @property context Application context for sensor access
 * @property eventFlow Flow of sensor readings
 * @property availableSensorsFlow Flow of available sensor types
 * @property sensorTypes Set of sensor types to monitor
 * @property samplingIntervalFlow Flow of current sampling interval
 */
internal class SensorSampler(
    context: Context,
    private val eventFlow: MutableSharedFlow<SensorReading>,
    private val availableSensorsFlow: MutableStateFlow<SensorTypes>,
    private val sensorTypes: SensorTypes,
    private val samplingIntervalFlow: StateFlow<Long>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), SensorSource {

    /**
     * eventFlowOf gives static access to the otherwise private event flow of a given sampler.
     */
    companion object {
        @JvmStatic
        fun eventFlowOf(sampler: SensorSampler): MutableSharedFlow<SensorReading> = sampler.eventFlow

        /**
         * Sensor types whose values are divided by 9.81. The gyroscope is included, so its values
         * are divided as well.
         */
        private val supportedSensorTypes = setOf(
            Sensor.TYPE_LINEAR_ACCELERATION,
            Sensor.TYPE_GRAVITY,
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GYROSCOPE
        )

        /**
         * Scales sensor values based on sensor type: the supported types are divided by 9.81,
         * rotation vectors are converted, anything else is returned unchanged.
         *
         * @param sensorType The type of the sensor
         * @param sensorEventValues The array of sensor values to scale
         * @return Array of scaled sensor values
         */
        internal fun scaleSensorValues(sensorType: Int, sensorEventValues: FloatArray): FloatArray {
            // Set membership is tested first, so the when below only ever sees types outside this
            // set.
            return if (sensorType in supportedSensorTypes) {
                // Builds a new array and leaves the input unchanged; for example [9.81, 0, -4.905]
                // becomes [1.0, 0.0, -0.5].
                sensorEventValues.map { it / 9.81f }.toFloatArray()
            } else when (sensorType) {
                // Rotation vector values go through the converter, passing the current time
                // truncated to Int, and the result is cast to FloatArray.
                Sensor.TYPE_ROTATION_VECTOR -> {
                    val ts = System.currentTimeMillis().toInt()
                    RotationVectorConverter.dispatch(
                        arrayOf<Any>(sensorEventValues),
                        1539280198,
                        -1539280188,
                        ts
                    ) as FloatArray
                }

                else -> sensorEventValues
            }
        }
    }

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * distinctUntilChanged drops consecutive equal values, so an unchanged subscription state does
     * not re-trigger the combine below.
     */
    private val subscribedFlow = SubscriptionCountFlow(eventFlow.subscriptionCount).distinctUntilChanged()
    /**
     * Used only by the probe in collectAvailableSensors, where it is registered and at once
     * unregistered.
     */
    private val sensorListener = NoOpSensorListener()
    /**
     * The same instance must be passed to both register and unregister, because SensorManager
     * matches the listener to remove by that instance.
     */
    private val delayedListener = SensorEventForwarder(this)

    /**
     * Properties are initialised in declaration order before this block runs, so sensorManager and
     * the listeners already exist. Availability is published synchronously before any sampling
     * collection starts.
     */
    init {
        collectAvailableSensors()

        launch {
            // combine emits once both flows have a value and again whenever either changes. The
            // pair is de-duplicated so that an identical interval and subscription combination is
            // not handed over twice.
            samplingIntervalFlow.combine(subscribedFlow) { interval, subscribed ->
                interval to subscribed
            }.distinctUntilChanged().collect(SensorPairCollector(this@SensorSampler))
        }
    }

    override fun doStop() {
        stopSampling()
    }

    /**
     * Sensor types with no default sensor are skipped, in the same way as when sampling starts.
     */
    internal fun stopSampling() {
        val ts = System.currentTimeMillis().toInt()
        val string = LogTags.dispatch(arrayOf<Any>(this), -1701860660, 1701860660, ts) as String
        val matchId = System.identityHashCode(sensorTypes)
        val set = SensorTypes.dispatch(arrayOf<Any?>(sensorTypes), -2008105327, 2008105327, matchId) as Set<Int>
        set.forEach { sensorType ->
            sensorManager.getDefaultSensor(sensorType)?.apply {
                sensorManager.unregisterListener(delayedListener, this)
            }
        }
    }

    internal fun startDelayedSampling(samplingInterval: Long) {
        // An interval of 0 returns at once and registers nothing.
        if (samplingInterval == 0L) return

        val ts = System.currentTimeMillis().toInt()
        val string = LogTags.dispatch(arrayOf<Any>(this), -1701860660, 1701860660, ts) as String
        val matchId = System.identityHashCode(sensorTypes)
        val set = SensorTypes.dispatch(arrayOf<Any?>(sensorTypes), -2008105327, 2008105327, matchId) as Set<Int>
        set.forEach { sensorType ->
            sensorManager.getDefaultSensor(sensorType)?.apply {
                // The interval is passed to SensorManager as the sampling period after conversion
                // to Int.
                sensorManager.registerListener(delayedListener, this, samplingInterval.toInt())
            }
        }
    }

    private fun collectAvailableSensors() {
        val sensors = mutableSetOf<Int>()
        val matchId = System.identityHashCode(sensorTypes)
        val set = SensorTypes.dispatch(arrayOf<Any?>(sensorTypes), -2008105327, 2008105327, matchId) as Set<Int>
        set.forEach { sensorType ->
            sensorManager.getDefaultSensor(sensorType)?.let {
                // A type counts as available only if registration returns true.
                if (sensorManager.registerListener(
                        sensorListener,
                        it,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                ) {
                    val ts = System.currentTimeMillis().toInt()
                    val string = LogTags.dispatch(arrayOf<Any>(this), -1701860660, 1701860660, ts) as String
                    // Message is built but not emitted anywhere
                    "SensorSampling: Sensor Available=${it.name}"
                    sensors.add(sensorType)
                }
                // Unregistration runs whether or not registration succeeded.
                sensorManager.unregisterListener(sensorListener, it)
            }
        }
        // On a MutableStateFlow, tryEmit replaces the current value. The set is empty if no
        // configured sensor could be registered.
        availableSensorsFlow.tryEmit(SensorTypes(sensors))
    }

}
