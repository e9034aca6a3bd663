package com.jallelor.sdk

import android.content.Context
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.flow.Config
import jallelor.server.LivenessServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JalleLorSessionTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val states = LinkedBlockingQueue<JalleLorSessionState>()
    private val collector = CoroutineScope(Dispatchers.IO).apply {
        launch { CallbackFlags.stateFlow.collect { states.add(it) } }
    }

    @After
    fun stopCollecting() = collector.cancel()

    /** The next state the session with this token publishes, skipping other sessions'. */
    private fun nextState(token: String): JalleLorSessionState? {
        while (true) {
            val state = states.poll(10, TimeUnit.SECONDS) ?: return null
            if (state.session.getToken() == token) return state
        }
    }

    @Test
    fun sessionOpensTheSocketAtTheOptionsHostAndReportsEachStep() {
        LivenessServer().start().use { server ->
            val session = JalleLor.startSession(context, "tok-a", Config(server.host))
            assertEquals("/tok-a", server.takeOpenedPath())
            assertEquals(JalleLorState.Started, nextState("tok-a")?.state)
            assertEquals(JalleLorState.Connected, nextState("tok-a")?.state)
            assertTrue(session.isActive())
        }
    }

    @Test
    fun droppedConnectionEndsTheSessionWithNetworkException() {
        LivenessServer(dropOnOpen = true).start().use { server ->
            JalleLor.startSession(context, "tok-b", Config(server.host))
            var state = nextState("tok-b")
            while (state?.state == JalleLorState.Started || state?.state == JalleLorState.Connected) state = nextState("tok-b")
            assertEquals(JalleLorState.Failed, state?.state)
            assertTrue(state?.error.toString(), state?.error is NetworkException)
        }
    }

    @Test
    fun cancelEndsTheConnectedSessionAsCancelled() {
        LivenessServer().start().use { server ->
            val session = JalleLor.startSession(context, "tok-c", Config(server.host))
            assertEquals(JalleLorState.Started, nextState("tok-c")?.state)
            assertEquals(JalleLorState.Connected, nextState("tok-c")?.state)
            session.cancel()
            assertEquals(JalleLorState.Cancelled, nextState("tok-c")?.state)
            assertEquals(JalleLorState.Cancelled, session.getState())
            assertFalse(session.isActive())
        }
    }
}
