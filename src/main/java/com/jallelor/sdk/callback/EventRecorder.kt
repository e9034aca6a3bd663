package com.jallelor.sdk.callback

import android.content.Context
import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.battery.BatteryChargingCheck
import com.jallelor.sdk.battery.BatteryLevelCollector
import com.jallelor.sdk.battery.BooleanCollector
import com.jallelor.sdk.battery.EventSink
import com.jallelor.sdk.battery.FeatureGate
import com.jallelor.sdk.battery.FloatAttribute
import com.jallelor.sdk.battery.LongCollector
import com.jallelor.sdk.battery.LowRamCheck
import com.jallelor.sdk.battery.MetricCollector
import com.jallelor.sdk.events.EventCollector
import com.jallelor.sdk.session.CameraController
import com.jallelor.sdk.handlers.EventListener
import com.jallelor.sdk.handlers.Reporter
import com.jallelor.sdk.handlers.SessionComponents
import com.jallelor.sdk.handlers.StateMachine2
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.handlers.ViewBinder
import com.jallelor.sdk.store.CharData
import com.jallelor.sdk.time.Clock
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.Locale

class EventRecorder(context: Context) : Converter {
    private val statsSource: CharData = ServiceFactory()
    private val cameraSource: SessionComponents = object : SessionComponents {
        private val streamRepository: StreamRepository = StreamRepositoryHolder(this@EventRecorder)
        private val eventListener: EventListener = EventForwarder(this@EventRecorder)
        private val viewBinder: ViewBinder = ViewBinderHolder(this@EventRecorder)
        private val timerHandler: TimerHandler = TimerHandlerHolder(this@EventRecorder)
        private val reporter: Reporter = ReporterHolder(this@EventRecorder)
        private val stateMachine: StateMachine2 = StateEmitter(this@EventRecorder)
        private val cameraController: CameraController = CameraControllerHolder(this@EventRecorder)

        override fun getStreamRepository(): StreamRepository = streamRepository

        override fun getEventListener(): EventListener = eventListener

        override fun getViewBinder(): ViewBinder = viewBinder

        override fun getTimerHandler(): TimerHandler = timerHandler

        override fun getReporter(): Reporter = reporter

        override fun getStateMachine(): StateMachine2 = stateMachine

        override fun getCameraController(): CameraController = cameraController
    }
    /**
     * Never cleared, so each state's payload is produced at most once for this recorder's
     * lifetime.
     */
    private val seenEvents = HashSet<ConnectionState>()
    private val eventCollector: EventCollector<JSONObject> = object : EventCollector<JSONObject> {
        private val seen: List<MetricCollector>

        init {
            // The fps flow feeds two entries, one averaging the samples and one counting them into
            // "total_frame_count".
            seen = listOf(
                FeatureGate("fps", statsSource.frames.fps.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.FPS),
                FeatureGate("total_frame_count", statsSource.frames.fps.asStateFlow(), FeatureGate.Aggregation.Count, FeatureGate.MetricUnit.FPS),
                FeatureGate("frame_mean_encode_time", statsSource.encode.duration.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.MILLISECONDS),
                BooleanCollector("encoder_initialized", statsSource.encode.flag),
                FeatureGate("fd_mean_detect_time", statsSource.detect.duration.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.MILLISECONDS),
                BooleanCollector("fd_initialized", statsSource.detect.flag),
                LongCollector("fd_timestamp", statsSource.detect.timestamp),
                LongCollector("video_stream_ready_timestamp", statsSource.stream.timestamp),
                EventSink("authentication_capture_time", statsSource.stream.capture),
                EventSink("face_align_to_stream_time", statsSource.stream.align, null, ConnectionState.Streaming),
                FloatAttribute("fd_success_rate", statsSource.detect.rate),
                ProviderCollector(statsSource.state.connection, setOf(ConnectionState.Connected)),
                AuthStateCollector(statsSource.state.auth, setOf(ConnectionState.Connected)),
                SendTotalCollector(statsSource.send.total),
                StreamedEventCollector(setOf(ConnectionState.Streamed)),
                StreamStateCollector(statsSource.upload.streamed, setOf(ConnectionState.Streamed)),
                ConnectedEventCollector(setOf(ConnectionState.Connected)),
                LowRamCheck(context),
                BatteryLevelCollector(context),
                BatteryChargingCheck(context)
            )
        }

        override fun encodeEvent(event: ConnectionState): JSONObject {
            val payload = JSONObject()
            // Collectors write in list order, and each applies its own shouldReport rule for the
            // event, so the payload's keys vary by state.
            seen.filter { collector -> collector.shouldReport(event) }
                .forEach { collector -> collector.writeTo(payload) }
            return payload
        }

        override fun onEvent(eventType: ConnectionState) {
            // Only EventSink entries receive the event; other collectors are not notified.
            seen.forEach { collector -> (collector as? EventSink)?.onEvent(eventType) }
        }
    }

    override val chars: CharData
        get() = statsSource

    val charData: CharData
        get() = statsSource

    /**
     * Returns the same component set on every call.
     */
    override fun getBytes(): SessionComponents = cameraSource

    /**
     * Returns null when the event has already been seen.
     */
    override fun convert(event: ConnectionState): JSONObject? = handleEvent(event)

    private fun fillEventFields(payload: JSONObject, event: ConnectionState): Unit {
        // Locale.ROOT keeps the key independent of the device locale; Streaming always becomes
        // "streaming".
        val eventType = event.name.lowercase(Locale.ROOT)
        payload.put("event_type", eventType)
        payload.put("timestamp", Clock.now())
    }

    // Every event reaches the collectors, but only its first occurrence yields a payload.
    private fun handleEvent(event: ConnectionState): JSONObject? {
        // Sinks are notified before the payload is built, so a first-occurrence payload already
        // includes this event's own timing.
        eventCollector.onEvent(event)
        // Repeats return null here, so convert yields a payload at most once per state for this
        // recorder.
        if (seenEvents.contains(event)) return null
        seenEvents.add(event)
        return sendEvent(this, event)
    }

    private fun sendEvent(recorder: EventRecorder, event: ConnectionState): JSONObject {
        val payload = recorder.eventCollector.encodeEvent(event)
        // Runs after the collectors write, so "event_type" and "timestamp" replace any same-named
        // keys a collector put there.
        fillEventFields(payload, event)
        return payload
    }

    /**
     * Maps lifecycle callbacks onto the recorder's state flows, one or two flows per callback.
     */
    internal class StateEmitter(private val recorder: EventRecorder) : StateMachine2 {

        override fun onStart() {
            handleIdle()
        }

        override fun onStop() {
            // Only sample stats see the stop; this class never stops the tracker that onStart
            // started.
            handleFailure()
        }

        override fun onReset() {
            handleError()
        }

        // Publishes the event value first, then the state value.
        override suspend fun emitValue(event: Payload, state: Payload) {
            recorder.charData.stateFlows().events().emit(event)
            recorder.charData.stateFlows().states().emit(state)
        }

        private fun handleIdle() {
            recorder.charData.stateFlows().tracker().start()
            recorder.charData.stateFlows().sampleStats().recordStart()
        }

        private fun handleFailure() {
            recorder.charData.stateFlows().sampleStats().recordStop()
        }

        private fun handleError() {
            recorder.charData.stateFlows().readyState().reset()
        }
    }

    internal class EventForwarder(private val recorder: EventRecorder) : EventListener {

        override fun onEvent(frame: EventFrame) {
            forwardFrame(frame)
        }

        private fun forwardFrame(frame: EventFrame) {
            // Looked up on every frame rather than cached, so each frame reaches whichever holder
            // is current at that call.
            val holder = recorder.charData.eventHandlers().valueHolder()
            holder.forward(frame)
        }
    }
}
