/*
 * Holds one liveness session's state machine and the flows it reports through. Status values from
 * the stream session drive the machine, whose per-state transitions are set up by separate
 * configurator objects. Every transition goes to a handler that runs its side effect on a
 * single-thread dispatcher through sideEffectBlock. The companion's static functions are how those
 * collaborators reach the scope's private parts and write results, errors, progress and payloads
 * into SuperState or out to the messages flow. doStop closes the dispatcher thread.
 */
package com.jallelor.sdk.result

import android.content.Context
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.callback.EventRecorder
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.crop.ViewState
import com.jallelor.sdk.crop.ViewStateMachine
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The session's result state machine: the stream session's statuses (collected by
 * [StreamerCollector]) move it from connecting through connected, configured, capturing and
 * finishing to done; each transition's side effect runs on one thread, in order, and reports
 * through [superState].
 */
class SessionScope(
    private val context: Context,
    private val token: String,
    statuses: SharedFlow<OpaqueValue>,
    private val messages: MutableSharedFlow<Message>? = null,
) : BaseCoroutineScope() {

    /**
     * The machine's states. ByteKey is the initial one, and StoppedState and CompletedState accept
     * no events, so the machine stays in them.
     */
    sealed class StateKey {
        object ByteKey : StateKey()
        object TransitionEvent : StateKey()
        object StartingState : StateKey()
        object TriggerEvent : StateKey()
        object DefaultAction : StateKey()
        object OtherState : StateKey()
        object IdleState : StateKey()
        object StoppedState : StateKey()
        object CompletedState : StateKey()
    }

    /**
     * Events fed to the machine; IfData carries the server settings that dispatchState keeps.
     */
    sealed class DataType {
        object CaseState : DataType()
        class IfData(val payload: Any?) : DataType()
        object ForState : DataType()
        object ObjectData : DataType()
        class ByteData(val value: Double) : DataType()
        class CharData(val value: CoreError) : DataType() {
            fun dispatch(): CoreError = value
        }
        object EmptyValue : DataType()
        /**
         * value and toCanceler both return the same canceler.
         */
        class IntData(val canceler: Canceler) : DataType() {
            val value: Canceler get() = canceler

            fun toCanceler(): Canceler = canceler
        }
        class DoData(val error: JalleLorException) : DataType() {
            val err: JalleLorException get() = error
        }
        object VoidData : DataType()
        class Canceled(val canceler: Canceler) : DataType()
        class Failed(val error: JalleLorException) : DataType()
        object StopRequested : DataType()
        object SizeReceived : DataType()
    }

    /**
     * Outcomes of transitions, run by SessionStateMachineStep; subclasses of Canceled are accepted
     * wherever a Canceled is, as in requestCancel.
     */
    sealed class SideEffect {
        object RetryAction : SideEffect()
        object StopAction : SideEffect()
        object WaitAction : SideEffect()
        object SkipAction : SideEffect()
        object LoopAction : SideEffect()
        object Idle : SideEffect()
        object ForResult : SideEffect()
        /**
         * Built by the TriggerEvent cancel transitions, with the event's canceler or with
         * Canceler.USER.
         */
        class AbortUIAndClaimAndReportCanceled(val payload: Canceler) : SideEffect()
        /**
         * Built by TriggerFailureTransition from the event's error, passed unchanged.
         */
        class Failure2(val exception: JalleLorException) : SideEffect()
        class Failure(val exception: JalleLorException) : SideEffect()
        class Failed(val error: JalleLorException) : SideEffect()
        open class Canceled(val canceler: Canceler) : SideEffect()
        class Cancellation(val canceler: Canceler) : SideEffect()
        class PayloadReady(val payload: Any?) : SideEffect()
        class PayloadTransition(val payload: Any?) : SideEffect()
        class OwnedState(val state: JalleLorState) : SideEffect()
        class Numeric(val value: Double) : SideEffect()
        class TryResult(val value: CoreError) : SideEffect()
        /** The cancel while connected and while connecting: the same side effect as [Canceled]. */
        class CancelerResult(val value: Canceler) : Canceled(value)
        class CharResult(canceler: Canceler) : Canceled(canceler)
    }

    /**
     * What the session reports: its states and screen messages, the connection state the
     * telemetry is keyed by, the server's progress and settings, and the payloads (cancels,
     * failures, results) the host passes on to the server.
     */
    class SuperState {
        /**
         * A replay of 16 lets a collector that subscribes late still see the last 16 items.
         */
        private val state = MutableSharedFlow<JalleLorState>(replay = 16)
        private val messages = MutableSharedFlow<ViewStateMachine>(replay = 16)
        private val viewStates = MutableSharedFlow<ViewState>(replay = 16)
        /**
         * Null until setConnection first runs.
         */
        val connection = MutableStateFlow<ConnectionState?>(null)
        val streaming = MutableStateFlow(false)
        /**
         * Set by dispatchState from an IfData event.
         */
        val settings = MutableStateFlow<Any?>(null)
        val error = MutableStateFlow<JalleLorException?>(null)
        /**
         * Set by handlePayload before the matching final state is emitted.
         */
        val result = MutableStateFlow<CoreError?>(null)
        /**
         * send uses tryEmit, which never suspends. If a subscriber lags a full 16 items behind,
         * tryEmit returns false and the payload is not stored.
         */
        val payloads = MutableSharedFlow<Any?>(replay = 16)

        fun getState(): MutableSharedFlow<JalleLorState> = state

        internal fun getMessages(): MutableSharedFlow<ViewStateMachine> = messages

        /** The capture screen's states. */
        internal fun sharedFlow(): MutableSharedFlow<ViewState> = viewStates

        /**
         * Returns the same flow as sharedFlow.
         */
        internal fun viewStateFlow(): MutableSharedFlow<ViewState> = viewStates
    }

    /** The server's progress, 0..1. */
    class Progress {
        val value = MutableStateFlow(0.0)

        /**
         * Resets progress to 0.0; handleNumeric later sets it from a Numeric side effect.
         */
        fun retry() {
            value.value = 0.0
        }
    }

    private val superState = SuperState()
    private val recorder = EventRecorder(context)
    private val progress = Progress()
    /**
     * One daemon thread named SessionScope runs every side effect, so they run one at a time and
     * in order, and the thread does not keep the process alive.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { Thread(it, "SessionScope").apply { isDaemon = true } }.asCoroutineDispatcher()

    private val stateMachine = StateMachine.create<StateKey, DataType, SideEffect> {
        // Every session starts in ByteKey.
        initialState(StateKey.ByteKey)
        state(StateMachine.Matcher.any(StateKey.ByteKey::class.java), StateMachineConfigurator)
        state(StateMachine.Matcher.any(StateKey.TransitionEvent::class.java), ConfigureStates)
        state(StateMachine.Matcher.any(StateKey.StartingState::class.java), GraphConfigLambda)
        state(StateMachine.Matcher.any(StateKey.TriggerEvent::class.java), StateMachineConfigurer)
        state(StateMachine.Matcher.any(StateKey.DefaultAction::class.java)) { StateTransitionConfigurer(this) }
        state(StateMachine.Matcher.any(StateKey.OtherState::class.java)) { ByteStateHandler(this) }
        // IdleState handles three events; any other event there causes no transition.
        state(StateMachine.Matcher.any(StateKey.IdleState::class.java)) {
            on(StateMachine.Matcher.any(DataType.Canceled::class.java), CancelTransitionLambda(this))
            on(StateMachine.Matcher.any(DataType.Failed::class.java), FailureTransitionLambda(this))
            on(StateMachine.Matcher.any(DataType.StopRequested::class.java), StopTransitionLambda(this))
        }
        state(StateMachine.Matcher.any(StateKey.StoppedState::class.java)) {}
        state(StateMachine.Matcher.any(StateKey.CompletedState::class.java)) {}
        // Gets the scope and the dispatcher, so each transition's side effect runs on that single
        // thread.
        onTransition(TransitionHandlerLambda(this, this@SessionScope, dispatcher))
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay after
     * stateMachine and dispatcher; placed above them, the collector would start with both still
     * null.
     */
    init {
        // UNDISPATCHED starts collecting on the constructing thread at once, so the subscription
        // exists before the constructor returns.
        launch(start = CoroutineStart.UNDISPATCHED) { statuses.collect(StreamerCollector(this, this@SessionScope)) }
    }

    fun getSuperState(): SuperState = superState

    /** The telemetry recorder the capture's components report to. */
    fun getRecorder(): EventRecorder = recorder

    /**
     * Keeps a payload for the host and passes it on to the server: a cancel as the claim's
     * canceler, a failure as the claim's abort, telemetry as it is.
     */
    private fun send(payload: Any?) {
        // The payload is kept for the host first and then forwarded by type. Types other than
        // these three are only kept, and when messages is null nothing is forwarded.
        superState.payloads.tryEmit(payload)
        when (payload) {
            is Canceler -> messages?.tryEmit(Message.SendClaimCanceled(payload))
            is JalleLorException -> messages?.tryEmit(Message.SendClaimAbort(payload))
            is JSONObject -> messages?.tryEmit(Message.SendTelemetry(payload))
        }
    }

    fun getState(): StateKey = stateMachine.state

    /**
     * Hands one transition's side effect to SessionStateMachineStep and waits for it to finish.
     */
    internal suspend fun sideEffectBlock(
        sideEffect: SideEffect?,
        scope: CoroutineScope,
        transition: StateMachine.Transition<StateKey, DataType, SideEffect>,
    ) {
        SessionStateMachineStep(sideEffect, this, transition).run()
    }

    /**
     * Closing the dispatcher ends its thread, so side effects dispatched after this cannot run on
     * it.
     */
    override fun doStop() {
        dispatcher.close()
    }

    companion object {
        /**
         * Both of these accessors return the same machine.
         */
        @JvmStatic
        fun getStateMachine(scope: SessionScope): StateMachine<StateKey, DataType, SideEffect> = scope.stateMachine

        @JvmStatic
        fun stateMachine(scope: SessionScope): StateMachine<StateKey, DataType, SideEffect> = scope.stateMachine

        @JvmStatic
        fun getContext(scope: SessionScope): Context = scope.context

        @JvmStatic
        fun getSuperState(scope: SessionScope): SuperState = scope.superState

        @JvmStatic
        fun readProgress(scope: SessionScope): Progress = scope.progress

        /** Keeps the settings the server sent with the event that configured the session. */
        @JvmStatic
        fun dispatchState(scope: SessionScope, event: DataType) {
            // Any other event leaves settings as they were.
            if (event is DataType.IfData) scope.superState.settings.value = event.payload
        }

        @JvmStatic
        fun pauseSession(scope: SessionScope) {
            scope.superState.streaming.value = false
        }

        @JvmStatic
        fun startStreaming(scope: SessionScope) {
            scope.superState.streaming.value = true
        }

        @JvmStatic
        fun submitPayload(scope: SessionScope, payload: Any?) {
            scope.send(payload)
        }

        /** A canceler ends the session as cancelled; the server's result as completed or failed. */
        @JvmStatic
        suspend fun handlePayload(scope: SessionScope, payload: Any?) {
            // Payloads of any other type are ignored.
            when (payload) {
                is Canceler -> scope.superState.getState().emit(JalleLorState.Cancelled)
                is CoreError -> {
                    // Stored before the state is emitted, so a collector that sees Completed or
                    // Failed can already read the result.
                    scope.superState.result.value = payload
                    scope.superState.getState().emit(if (payload.passed) JalleLorState.Completed else JalleLorState.Failed)
                }
            }
        }

        @JvmStatic
        fun reportFailure(scope: SessionScope, exception: JalleLorException) {
            scope.send(exception)
        }

        @JvmStatic
        suspend fun reportError(scope: SessionScope, exception: JalleLorException) {
            // The same order as for results: the error is stored first, and only then is Failed
            // emitted.
            scope.superState.error.value = exception
            scope.superState.getState().emit(JalleLorState.Failed)
        }

        /** The connection's step; the first time it is reached, the recorder's telemetry for it goes out. */
        @JvmStatic
        fun setConnection(scope: SessionScope, state: ConnectionState) {
            scope.superState.connection.value = state
            // When convert returns null, nothing is sent; the connection value is updated either
            // way.
            scope.recorder.convert(state)?.let { scope.send(it) }
        }

        @JvmStatic
        suspend fun requestCancel(scope: SessionScope, outcome: SideEffect.Canceled) {
            // The server is told of the cancel before the host sees Cancelled.
            submitPayload(scope, outcome.canceler)
            handlePayload(scope, outcome.canceler)
        }

        @JvmStatic
        suspend fun handleTry(scope: SessionScope, outcome: SideEffect.OwnedState) {
            scope.superState.getState().emit(outcome.state)
        }

        @JvmStatic
        fun handleNumeric(scope: SessionScope, outcome: SideEffect.Numeric) {
            // Overwrites the progress with the side effect's value.
            scope.progress.value.value = outcome.value
        }

        /**
         * Returns the session token given to the constructor.
         */
        @JvmStatic
        fun getConnectionInfo(scope: SessionScope): String = scope.token
    }
}
