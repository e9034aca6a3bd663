package com.jallelor.sdk.coroutines

import com.jallelor.sdk.factory.SensorFactory
import com.jallelor.sdk.flow.SensorReading
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the motion recording of a capture: the sensor readings of [events] go to the recorder that
 * [factory] makes, the face guidance shown goes with them, and every interval of the settings a
 * snapshot reaches the callback.
 */
class SessionController(
    val events: Flow<SensorReading>,
    private val factory: SensorFactory,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher) {

    val mutex = Mutex()

    var session: EventListener? = null
        private set

    private var callback: ((EventListener.Event) -> Unit)? = null

    /** Starts recording with [qualitySettings]; [callback] gets each snapshot. */
    fun apply(qualitySettings: QualitySettings, callback: (EventListener.Event) -> Unit) {
        session = factory.createSensor(qualitySettings)
        this.callback = callback
        launch { CollectFlowLambda(this@SessionController).collectFlow() }
        launch { PollingLoop(qualitySettings, this@SessionController).runLoop(this) }
    }

    fun onGuidance(faceGuidance: EventListener.FaceGuidance) {
        launch { LockedSuspendLambda(this@SessionController, faceGuidance).invoke() }
    }

    /** Takes the snapshot of what was recorded since the last one and hands it to the callback. */
    suspend fun runStop() {
        val snapshot = mutex.withLock { session?.createSnapshot() } ?: return
        callback?.invoke(snapshot)
    }

    companion object {
        @JvmStatic
        fun mutexOf(owner: SessionController): Mutex = owner.mutex

        @JvmStatic
        fun sessionOf(owner: SessionController): EventListener? = owner.session
    }
}
