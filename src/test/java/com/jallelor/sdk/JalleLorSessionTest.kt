/*
 * Runs real liveness sessions against a local LivenessServer and watches the states they publish
 * on CallbackFlags.stateFlow. A collector coroutine, started when the test instance is built,
 * copies every published state into a blocking queue. nextState takes from that queue and keeps
 * only the states of one token, since states of other sessions can arrive too. The tests cover a
 * session that connects and then fails, a server that is already gone, and a cancel made straight
 * after start.
 */
package com.jallelor.sdk

import android.content.Context
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.flow.Config
import jallelor.server.LivenessServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
    /**
     * This unbounded queue is shared between the IO collector and the test thread, and polling it
     * with a timeout lets the test block until the next state arrives.
     */
    private val states = LinkedBlockingQueue<JalleLorSessionState>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own queue and its own
     * collector, and stopCollecting cancels that collector afterwards.
     */
    private val collector = CoroutineScope(Dispatchers.IO).apply {
        launch { CallbackFlags.stateFlow.collect { states.add(it) } }
    }

    @After
    fun stopCollecting() = collector.cancel()

    /** The next state the session with this token publishes, skipping other sessions'. */
    private fun nextState(token: String): JalleLorSessionState? {
        while (true) {
            // Returns null after 10 seconds with no state, so a missing state fails an assertion
            // instead of hanging the test.
            val state = states.poll(10, TimeUnit.SECONDS) ?: return null
            // States for any other token are dropped, and the loop keeps waiting.
            if (state.session.getToken() == token) return state
        }
    }

    @Test
    fun sessionOpensTheSocketAndStopsAtTheHiddenCheckpointOfClientStart() {
        LivenessServer().start().use { server ->
            val session = JalleLor.startSession(context, "tok-a", Config(server.host))
            // The socket opens on a path made from the token, so "tok-a" gives "/tok-a".
            assertEquals("/tok-a", server.takeOpenedPath())
            // For this token the expected order is Started, then Connected with no error, then
            // Failed.
            assertEquals(JalleLorState.Started, nextState("tok-a")?.state)
            val connected = nextState("tok-a")
            assertEquals(JalleLorState.Connected, connected?.state)
            assertNull(connected?.error)
            // ClientStart's checkpoint class is looked up under a hidden name (not decoded here).
            val failed = nextState("tok-a")
            assertEquals(JalleLorState.Failed, failed?.state)
            // The error's toString is the assertion message, so a wrong type shows what was
            // actually raised.
            assertTrue(failed?.error.toString(), failed?.error is UnexpectedErrorException)
            assertTrue(failed?.error?.cause is ClassNotFoundException)
            // Nothing reached the server, so the failure came before any data was sent over the
            // socket.
            assertTrue(server.received.isEmpty())
            // The ended session stays Failed, a cancel too.
            assertFalse(session.isActive())
            session.cancel()
            // Calling cancel on a session that has already ended leaves its state at Failed.
            assertEquals(JalleLorState.Failed, session.getState())
        }
    }

    @Test
    fun droppedConnectionEndsTheSessionWithNetworkException() {
        // The server is gone before the socket opens; the session's first failure is its outcome.
        val host = LivenessServer().start().use { it.host }
        JalleLor.startSession(context, "tok-b", Config(host))
        var state = nextState("tok-b")
        // Skips Started and any interim states until Failed arrives or 10 seconds pass in silence,
        // and the state that ends the loop is the one checked.
        while (state != null && state.state != JalleLorState.Failed) state = nextState("tok-b")
        assertEquals(JalleLorState.Failed, state?.state)
        assertTrue(state?.error.toString(), state?.error is NetworkException)
    }

    @Test
    fun cancelEndsTheSessionAsCancelled() {
        // Declared outside the use block so its state can still be read after the server has
        // closed.
        val session: Session
        LivenessServer().start().use { server ->
            session = JalleLor.startSession(context, "tok-c", Config(server.host))
            // cancel is called straight after start, before any state has been read.
            session.cancel()
            assertEquals(JalleLorState.Started, nextState("tok-c")?.state)
            assertEquals(JalleLorState.Cancelled, nextState("tok-c")?.state)
            assertFalse(session.isActive())
            // The socket opening and the server going away after the cancel change nothing.
            assertEquals("/tok-c", server.takeOpenedPath())
            // Leaves time for the socket opening and the server shutdown to publish any later
            // state before the checks below.
            Thread.sleep(300)
        }
        assertEquals(JalleLorState.Cancelled, session.getState())
        // Scans every collected state of this session, so any state other than Started or
        // Cancelled, such as Connected or Failed, fails the test.
        assertTrue(states.none { it.session === session && it.state != JalleLorState.Started && it.state != JalleLorState.Cancelled })
    }
}
