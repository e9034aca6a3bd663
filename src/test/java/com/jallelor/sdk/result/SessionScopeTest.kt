/*
 * Tests SessionScope, which turns stream statuses and screen results into caller-facing state,
 * connection, result and error flows, and into messages for the server. Statuses are emitted into
 * a shared flow the scope collects. Some steps drive the scope's state machine directly with
 * DataType events. Results are read back from superState and from the messages replay cache. Every
 * helper polls under a 30-second timeout, because the scope handles events on its own coroutines.
 */
package com.jallelor.sdk.result

import android.content.Context
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.crop.ViewStateMachine
import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionScopeTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val statuses = MutableSharedFlow<OpaqueValue>(extraBufferCapacity = 16)
    /**
     * replay = 16 keeps each message the scope sends so the tests can inspect them afterwards.
     */
    private val messages = MutableSharedFlow<Message>(replay = 16)
    private val scope = SessionScope(context, "tok", statuses, messages)
    private val superState = scope.getSuperState()

    /** What went to the server, telemetry left out. */
    private fun claims() = messages.replayCache.filter { it !is Message.SendTelemetry }

    /**
     * The event_type of each telemetry message, in the order they were sent.
     */
    private fun telemetry() = messages.replayCache.filterIsInstance<Message.SendTelemetry>().map { it.telemetryData.getString("event_type") }

    /**
     * Stops the scope after each test.
     */
    @After
    fun stop() = scope.stop()

    /**
     * statuses has no replay, so the helper waits for the scope to subscribe before emitting, then
     * polls until the state machine reaches the expected state.
     */
    private fun status(value: OpaqueValue, expected: StateKey) = runBlocking {
        withTimeout(30_000) {
            while (statuses.subscriptionCount.value == 0) kotlinx.coroutines.delay(10)
            statuses.emit(value)
            while (scope.getState() != expected) kotlinx.coroutines.delay(10)
        }
    }

    /**
     * Calls block every 10 ms until it returns a non-null value.
     */
    private fun <T> await(block: () -> T?): T = runBlocking {
        withTimeout(30_000) {
            var value = block()
            while (value == null) {
                kotlinx.coroutines.delay(10)
                value = block()
            }
            value
        }
    }

    private fun states(count: Int): List<JalleLorState> = runBlocking {
        withTimeout(30_000) {
            // The predicate ignores the collected value and checks the cache size instead, so
            // first returns on the first replayed or new state seen once at least count states are
            // cached.
            superState.getState().first { superState.getState().replayCache.size >= count }
            superState.getState().replayCache
        }
    }

    @Test
    fun streamStatusesCarryTheSessionToTheServerResult() {
        // ViewSentinel moves the scope to TransitionEvent, which publishes Connected and sends the
        // connected telemetry.
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        assertEquals(listOf(JalleLorState.Connected), states(1))
        assertEquals(ConnectionState.Connected, await { superState.connection.value })
        assertEquals(ViewStateMachine.Connected("tok"), await { superState.getMessages().replayCache.firstOrNull() })
        assertEquals(listOf("connected"), telemetry())

        // The server's session settings.
        SessionScope.getStateMachine(scope).transition(DataType.IfData("settings"))
        // The settings passed in the IfData event show up in the settings flow.
        assertEquals("settings", await { superState.settings.value })
        // The empty status and then a progress value of 0.4 both leave the machine in
        // TriggerEvent.
        status(OpaqueValue.EmptySentinel, StateKey.TriggerEvent)
        status(OpaqueValue.DoubleValue(0.4), StateKey.TriggerEvent)
        // takeIf keeps await polling while progress is still 0.
        assertEquals(0.4, await { SessionScope.readProgress(scope).value.value.takeIf { it > 0 } }, 0.0)

        // The encoder's end of the stream.
        SessionScope.getStateMachine(scope).transition(DataType.ObjectData)
        // The server answered the last frame: the stream's end.
        status(OpaqueValue.CreateSentinel, StateKey.DefaultAction)
        // takeIf makes await wait for Streamed instead of returning the earlier Connected.
        assertEquals(ConnectionState.Streamed, await { superState.connection.value?.takeIf { it == ConnectionState.Streamed } })

        val result = CoreError(false, "face_not_found", "tok")
        // A wrapped CoreError ends in OtherState, publishes Failed and becomes both the result and
        // the last payload.
        status(OpaqueValue.CoreWrappedValue(result), StateKey.OtherState)
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Failed), states(2))
        assertSame(result, superState.result.value)
        assertSame(result, superState.payloads.replayCache.last())
        assertEquals(listOf("connected", "streamed"), telemetry())
        // This whole path sends only telemetry, with no claim messages.
        assertTrue(claims().isEmpty())
    }

    @Test
    fun streamErrorBeforeTheSettingsIsReportedToServerAndCaller() {
        val error = NetworkException(context, "socket closed")
        // An error before Connected fails the session at once.
        status(OpaqueValue.ErrorValue(error), StateKey.OtherState)
        assertEquals(listOf(JalleLorState.Failed), states(1))
        assertSame(error, superState.error.value)
        assertSame(error, await { superState.payloads.replayCache.firstOrNull() })
        // The error also goes to the server as the cause of a SendClaimAbort.
        assertSame(error, (claims().single() as Message.SendClaimAbort).cause)
    }

    @Test
    fun claimTimeoutFailsTheSessionWithNetworkException() {
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        // A claim timeout turns into a NetworkException with a fixed message.
        status(OpaqueValue.ClaimTimeout, StateKey.OtherState)
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Failed), states(2))
        val error = superState.error.value
        assertTrue(error.toString(), error is NetworkException)
        assertEquals("Claim timeout, socket disconnected", error!!.message)
    }

    @Test
    fun errorWhileCapturingPausesTheStreamAndAbortsTheClaim() {
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        SessionScope.getStateMachine(scope).transition(DataType.IfData(null))
        status(OpaqueValue.EmptySentinel, StateKey.TriggerEvent)
        // Streaming is set to true by hand so the test can see the error turn it off.
        superState.streaming.value = true
        val error = CameraException(context, "camera closed")
        status(OpaqueValue.ErrorValue(error), StateKey.OtherState)
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Failed), states(2))
        // While capturing, the error aborts the claim and stops streaming.
        assertSame(error, (claims().single() as Message.SendClaimAbort).cause)
        assertFalse(superState.streaming.value)
    }

    @Test
    fun errorWhileFinishingReachesOnlyTheCaller() {
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        SessionScope.getStateMachine(scope).transition(DataType.IfData(null))
        status(OpaqueValue.EmptySentinel, StateKey.TriggerEvent)
        // ObjectData moves the machine past capturing, so the later error reaches only the caller
        // and sends no claim.
        SessionScope.getStateMachine(scope).transition(DataType.ObjectData)
        val error = CameraException(context, "camera closed")
        status(OpaqueValue.ErrorValue(error), StateKey.OtherState)
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Failed), states(2))
        assertSame(error, superState.error.value)
        assertTrue(claims().isEmpty())
    }

    @Test
    fun cancelOnTheScreenWhileCapturingPausesClaimsAndReportsCancelled() {
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        SessionScope.getStateMachine(scope).transition(DataType.IfData(null))
        status(OpaqueValue.EmptySentinel, StateKey.TriggerEvent)
        superState.streaming.value = true
        // ViewEventCollector passes the screen's Pending result to the scope, which turns it into
        // a cancel by the user.
        runBlocking { ViewEventCollector(this, scope).emit(ViewResult.Pending) }
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Cancelled), states(2))
        // The cancel claim names the user as the one who cancelled.
        assertEquals(Message.SendClaimCanceled(Canceler.USER), claims().single())
        assertFalse(superState.streaming.value)
    }

    @Test
    fun cancelOnTheScreenOnceConnectedClaimsAndReportsCancelled() {
        status(OpaqueValue.ViewSentinel, StateKey.TransitionEvent)
        // Once connected, without any capture, a Pending result still sends a cancel claim and
        // reports Cancelled.
        runBlocking { ViewEventCollector(this, scope).emit(ViewResult.Pending) }
        assertEquals(listOf(JalleLorState.Connected, JalleLorState.Cancelled), states(2))
        assertEquals(Message.SendClaimCanceled(Canceler.USER), claims().single())
    }

    @Test
    fun eventsAStateDoesNotHandleLeaveItWhereItIs() {
        val machine = SessionScope.getStateMachine(scope)
        // In the starting state ByteKey, a CharData event is not handled: the transition is
        // Invalid and the state does not change.
        val invalid = machine.transition(DataType.CharData(CoreError(true, null, "tok")))
        assertTrue(invalid is StateMachine.Transition.Invalid)
        assertSame(StateKey.ByteKey, machine.state)

        machine.transition(DataType.CaseState)
        // After CaseState, IfData leads to StartingState with StopAction as its side effect.
        val back = machine.transition(DataType.IfData(null)) as StateMachine.Transition.Valid
        assertSame(StateKey.StartingState, back.toState)
        assertSame(SessionScope.SideEffect.StopAction, back.sideEffect)
        // While capturing, a result before the encoder's end is kept out of the outcomes.
        machine.transition(DataType.ForState)
        // After ForState, an early result gives a TryResult side effect and moves to OtherState.
        val early = machine.transition(DataType.CharData(CoreError(true, null, "tok"))) as StateMachine.Transition.Valid
        assertTrue(early.sideEffect is SessionScope.SideEffect.TryResult)
        assertSame(StateKey.OtherState, machine.state)
    }
}
