/*
 * Carries out the side effect attached to one state machine transition for a session. The run
 * method maps the stored side effect to calls on SessionScope helpers or to direct emits on the
 * session's super state. Those actions include pausing, submitting and handling a payload,
 * reporting failures, retrying progress and changing the connection state.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.crop.ViewStateMachine
import com.tinder.StateMachine

internal class SessionStateMachineStep(
    private val currentEvent: SessionScope.SideEffect?,
    private val session: SessionScope,
    private val transition: StateMachine.Transition<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>,
) {

    suspend fun run() {
        // A null side effect returns at once with nothing done, and any side effect not matched
        // below falls into the empty else branch and is ignored.
        when (val event: SessionScope.SideEffect = currentEvent ?: return) {
            SessionScope.SideEffect.WaitAction -> session.getSuperState().getMessages().emit(ViewStateMachine.Empty)
            // This passes the transition's triggering event, not the side effect, to
            // dispatchState.
            SessionScope.SideEffect.StopAction -> SessionScope.dispatchState(
                session,
                transition.event
            )
            SessionScope.SideEffect.RetryAction -> SessionScope.readProgress(session).retry()
            is SessionScope.SideEffect.AbortUIAndClaimAndReportCanceled -> {
                // The session is paused first, and then the payload is submitted before it is
                // handled, the same order PayloadTransition uses but with a pause in front.
                SessionScope.pauseSession(session)
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.SideEffect.Failure2 -> {
                // This differs from Failure only by pausing the session before the exception is
                // reported through both channels.
                SessionScope.pauseSession(session)
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            SessionScope.SideEffect.LoopAction -> {
                // The connection is marked Streaming before streaming starts.
                SessionScope.setConnection(session, ConnectionState.Streaming)
                SessionScope.startStreaming(session)
            }
            is SessionScope.SideEffect.Canceled -> SessionScope.requestCancel(session, event)
            is SessionScope.SideEffect.Failed -> SessionScope.reportError(session, event.error)
            is SessionScope.SideEffect.Failure -> {
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            is SessionScope.SideEffect.PayloadReady -> SessionScope.handlePayload(session, event.payload)
            is SessionScope.SideEffect.PayloadTransition -> {
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.SideEffect.OwnedState -> SessionScope.handleTry(session, event)
            SessionScope.SideEffect.Idle -> SessionScope.setConnection(session, ConnectionState.Streamed)
            is SessionScope.SideEffect.Numeric -> SessionScope.handleNumeric(session, event)
            SessionScope.SideEffect.SkipAction -> {
                // Three updates happen in order: the internal connection state, the public
                // Connected state, then a message carrying the connection info.
                SessionScope.setConnection(session, ConnectionState.Connected)
                session.getSuperState().getState().emit(JalleLorState.Connected)
                session.getSuperState().getMessages()
                    .emit(ViewStateMachine.Connected(SessionScope.getConnectionInfo(session)))
            }
            else -> {}
        }
    }

}
