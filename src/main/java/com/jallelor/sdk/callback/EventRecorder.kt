/*
 * Turns connection-state events into JSON metric reports for a camera streaming session, with one
 * report per state. One shared CharData holds the live metric sources. Handler objects handed out
 * through SessionComponents write into those sources, and the collector list inside eventCollector
 * reads from them. On each convert call, the connection timers see the event first. Only on that
 * state's first occurrence does every collector whose shouldReport accepts it write into a fresh
 * JSONObject, which is then stamped with the event type and a timestamp.
 */
package com.jallelor.sdk.callback

import android.content.Context
import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.battery.BatteryChargingCheck
import com.jallelor.sdk.battery.BatteryLevelCollector
import com.jallelor.sdk.battery.BooleanCollector
import com.jallelor.sdk.battery.ConnectionTimer
import com.jallelor.sdk.battery.FeatureGate
import com.jallelor.sdk.battery.FloatAttribute
import com.jallelor.sdk.battery.LongCollector
import com.jallelor.sdk.battery.LowRamCheck
import com.jallelor.sdk.events.EventCollector
import com.jallelor.sdk.handlers.EventListener
import com.jallelor.sdk.handlers.Reporter
import com.jallelor.sdk.handlers.SessionComponents
import com.jallelor.sdk.handlers.StateMachine2
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.handlers.Tracker
import com.jallelor.sdk.handlers.ViewBinder
import com.jallelor.sdk.store.CharData
import com.jallelor.sdk.session.Clock
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.Locale

class EventRecorder(context: Context) : Converter<JSONObject?> {
    /**
     * The single metrics store for both sides: cameraSource's handlers and the nested emitters
     * write to it, and eventCollector's entries read from it.
     */
    private val statsSource: CharData = ServiceFactory()
    /**
     * Each handler gets this recorder so it can reach charData; getCameraController returns the
     * StateMachine2, and getTracker returns the Tracker held in cameraController.
     */
    private val cameraSource: SessionComponents = object : SessionComponents {
        private val streamRepository: StreamRepository = EventRecorderElse(this@EventRecorder)
        private val eventListener: EventListener = EventForwarder(this@EventRecorder)
        private val viewBinder: ViewBinder = EventRecorderDo(this@EventRecorder)
        private val timerHandler: TimerHandler = EventRecorderCase(this@EventRecorder)
        private val reporter: Reporter = FrameEmitter(this@EventRecorder)
        private val stateMachine: StateMachine2 = StateEmitter(this@EventRecorder)
        private val cameraController: Tracker = CameraControllerHolder(this@EventRecorder)

        override fun getStreamRepository(): StreamRepository = streamRepository

        override fun getEventListener(): EventListener = eventListener

        override fun getViewBinder(): ViewBinder = viewBinder

        override fun getTimerHandler(): TimerHandler = timerHandler

        override fun getReporter(): Reporter = reporter

        override fun getCameraController(): StateMachine2 = stateMachine

        override fun getTracker(): Tracker = cameraController
    }
    /**
     * Holds the states that have already produced a payload. Nothing here clears it, so each
     * ConnectionState gives at most one payload per recorder.
     */
    private val seenEvents = HashSet<ConnectionState>()
    private val eventCollector: EventCollector<JSONObject> = object : EventCollector<JSONObject> {
        private val seen: List<FeatureGate>

        init {
            // Some entries share a source: fps and total_frame_count both wrap
            // payloadSource.payloadFlow and differ only in aggregation. Entries built with a set
            // of states, such as CameraSdkInfo with Connected, get it at construction, and
            // shouldReport decides per event which entries write.
            seen = listOf(
                FeatureGate("fps", statsSource.payloadSource.payloadFlow.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.FPS),
                FeatureGate("total_frame_count", statsSource.payloadSource.payloadFlow.asStateFlow(), FeatureGate.Aggregation.Count, FeatureGate.MetricUnit.FPS),
                FeatureGate("frame_mean_encode_time", statsSource.reader.payloads.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.MILLISECONDS),
                BooleanCollector("encoder_initialized", statsSource.reader.flagHolder),
                FeatureGate("fd_mean_detect_time", statsSource.companion.payloadFlow.asStateFlow(), FeatureGate.Aggregation.Average, FeatureGate.MetricUnit.MILLISECONDS),
                BooleanCollector("fd_initialized", statsSource.companion.flagHolder),
                LongCollector("fd_timestamp", statsSource.companion.readyState),
                LongCollector("video_stream_ready_timestamp", statsSource.holder.readyState),
                ConnectionTimer("authentication_capture_time", statsSource.holder.startStopwatch),
                ConnectionTimer("face_align_to_stream_time", statsSource.holder.stopwatch, null, ConnectionState.Streaming),
                FloatAttribute("fd_success_rate", statsSource.companion.sampleStats),
                CameraSdkInfo(statsSource.provider.cameraApiHolder, setOf(ConnectionState.Connected)),
                CameraSupportedResolutions(statsSource.provider.sizes, setOf(ConnectionState.Connected)),
                TotalSentBytesHandler(statsSource.codecProvider.counterHolder),
                StackTraceHandler(setOf(ConnectionState.Streamed)),
                FrameHoldStats(statsSource.lookup.config, setOf(ConnectionState.Streamed)),
                CallbackFlagHandler(setOf(ConnectionState.Connected)),
                LowRamCheck(context),
                BatteryLevelCollector(context),
                BatteryChargingCheck(context)
            )
        }

        override fun encodeEvent(event: ConnectionState): JSONObject {
            val payload = JSONObject()
            // Collectors write in list order, so if two use the same key the later one wins,
            // because JSONObject.put replaces existing values.
            seen.filter { collector -> collector.shouldReport(event) }
                .forEach { collector -> collector.writeTo(payload) }
            return payload
        }

        override fun onEvent(eventType: ConnectionState) {
            // Only ConnectionTimer entries are notified of events.
            seen.forEach { collector -> (collector as? ConnectionTimer)?.onEvent(eventType) }
        }
    }

    override fun getChars(): CharData = statsSource

    /**
     * Same object that getChars returns; the nested handler classes reach the shared sources
     * through this property.
     */
    val charData: CharData
        get() = statsSource

    override fun getBytes(): SessionComponents = cameraSource

    /**
     * Returns null for any state this instance has already reported.
     */
    override fun convert(event: ConnectionState): JSONObject? = handleEvent(event)

    private fun fillEventFields(payload: JSONObject, event: ConnectionState): Unit {
        // Locale.ROOT keeps the result the same on every device locale, for example Connected
        // becomes connected.
        val eventType = event.name.lowercase(Locale.ROOT)
        payload.put("event_type", eventType)
        // These keys are written after the collectors run, so they overwrite any same-named entry
        // a collector added.
        payload.put("timestamp", Clock.dispatch(arrayOf(), 0, 0, 0))
    }

    // Every event reaches the collectors, but only its first occurrence yields a payload.
    private fun handleEvent(event: ConnectionState): JSONObject? {
        // Called before the duplicate check so timers also see repeated states, and before
        // encoding so a timer has already seen this event when the first payload is built.
        eventCollector.onEvent(event)
        if (seenEvents.contains(event)) return null
        // The state is marked before encoding, so if encodeEvent throws, it stays marked and later
        // calls for it return null.
        seenEvents.add(event)
        return sendEvent(this, event)
    }

    private fun sendEvent(recorder: EventRecorder, event: ConnectionState): JSONObject {
        val payload = recorder.eventCollector.encodeEvent(event)
        fillEventFields(payload, event)
        return payload
    }

    /**
     * Routes camera state-machine callbacks into the companion sources of charData.
     */
    internal class StateEmitter(private val recorder: EventRecorder) : StateMachine2 {

        override fun onStart() {
            handleIdle()
        }

        override fun onStop() {
            handleFailure()
        }

        override fun onReset() {
            handleError()
        }

        // Publishes the event value first, then the state value.
        override suspend fun handleTransition(event: Payload, state: Payload) {
            // payloadFlow is the source behind fd_mean_detect_time, so the event value feeds that
            // average; no collector in this file reads payloads.
            recorder.charData.companion.payloadFlow.emit(event)
            recorder.charData.companion.payloads.emit(state)
        }

        private fun handleIdle() {
            // flagHolder is the source behind fd_initialized, so onStart sets the value that
            // collector reports.
            recorder.charData.companion.flagHolder.enable()
            // sampleStats is the source behind fd_success_rate; onStart calls getCount and onStop
            // calls getIndex, and both results are discarded here.
            recorder.charData.companion.sampleStats.getCount()
        }

        private fun handleFailure() {
            recorder.charData.companion.sampleStats.getIndex()
        }

        private fun handleError() {
            // readyState is the source behind fd_timestamp, so onReset marks the value that
            // collector reads.
            recorder.charData.companion.readyState.markReady()
        }
    }

    internal class EventForwarder(private val recorder: EventRecorder) : EventListener {

        override fun onEvent(frame: EventFrame) {
            forwardFrame(frame)
        }

        private fun forwardFrame(frame: EventFrame) {
            // lookup.config is the source given to FrameHoldStats, so each frame replaces the
            // value that collector reads.
            val holder = recorder.charData.lookup.config
            holder.setValue(frame)
        }
    }
}
