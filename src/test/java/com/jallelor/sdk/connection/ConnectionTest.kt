/*
 * Checks the socket Connection against the local LivenessServer, and also the upload progress
 * ratio and the conversion of protobuf Structs to JSON. Events puts listener callbacks on a
 * blocking queue, so the test thread reads them in order with next. connect builds a Config from
 * the server host, opens a Connection with token tok-1 and a byte sink that discards its input,
 * and connects at once. sessionInfo supplies the fixed device and session values that start needs.
 */
package com.jallelor.sdk.connection

import android.content.Context
import com.google.protobuf.ListValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.Environment
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.chunking.MessageDispatcher
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.ServerException
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.platform.ContextDeviceInfo
import com.jallelor.sdk.state2.UploadSession
import com.jallelor.sdk.static_codec.EnvelopeTypeMapper
import com.jallelor.sdk.session.AssuranceLevel
import jallelor.server.LivenessServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * onConnecting and onMessage are not queued, so the queue holds only connected, ready,
     * complete, results, progress, disconnected and errors.
     */
    private class Events : Connection.Listener {
        val queue = LinkedBlockingQueue<Any>()
        override fun onConnecting() {}
        override fun onConnected() { queue.add("connected") }
        override fun onReady() { queue.add("ready") }
        override fun onComplete() { queue.add("complete") }
        override fun onResult(state: CoreError) { queue.add(state) }
        override fun onMessage(message: SessionState) {}
        override fun onProgress(progress: Double) { queue.add(progress) }
        override fun onDisconnected() { queue.add("disconnected") }
        override fun onError(e: JalleLorException) { queue.add(e) }
        // Waits up to ten seconds and returns null if nothing arrives, so a missing event fails an
        // assert instead of hanging the test.
        fun next(): Any? = queue.poll(10, TimeUnit.SECONDS)
    }

    private fun connect(server: LivenessServer, events: Events): Connection {
        val config = Config(server.host)
        val bytes = StreamRepository { }
        // connect is called before the Connection is returned, so the first event can already be
        // queued when the test reads it.
        return Connection(context, config.host, "tok-1", config.settings, bytes, events).also { it.connect() }
    }

    private fun sessionInfo(config: Config) = object : SessionInfo {
        override fun isTablet() = false
        override fun environment() = Environment.PRODUCTION
        override fun getToken() = "tok-1"
        override fun keyTypeNumber() = 0
        override fun encodedPublicKey(): String? = null
        override fun encodedSignature(): String? = null
        override fun sensorFlags() = intArrayOf(1, 0, 1, 0, 0)
        override fun config() = config
        override fun isEnabled() = true
        override fun cameraConfigValues() = arrayOf<String>()
        override fun assuranceLevels() = arrayOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE)
    }

    @Test
    fun socketOpensAtHostAndTokenThenTheHiddenCheckpointStopsClientStart() {
        // use closes the server when the block ends, even if an assert fails.
        LivenessServer().start().use { server ->
            val events = Events()
            val connection = connect(server, events)
            assertEquals("connected", events.next())
            // The socket opens on a path made of a slash and the token.
            assertEquals("/tok-1", server.takeOpenedPath())

            // The checkpoint's class name is hidden; it does not resolve here, so nothing is sent.
            assertThrows(ClassNotFoundException::class.java) {
                connection.start(sessionInfo(Config(server.host)))
            }
            // The server has received nothing, so start failed before it sent anything.
            assertTrue(server.received.isEmpty())
        }
    }

    @Test
    fun serverAbortEndsInServerExceptionWithItsReason() {
        // The connection never sends a start, so once the server's 200 ms limit passes the server
        // ends the session.
        LivenessServer(startTimeoutMillis = 200).start().use { server ->
            val events = Events()
            connect(server, events)
            assertEquals("connected", events.next())
            // The event after connected must be the error, whose message is the reason the server
            // sent.
            val error = events.next()
            assertTrue(error.toString(), error is ServerException)
            assertEquals("client_start_timeout", (error as ServerException).message)
        }
    }

    @Test
    fun uploadRatioIsHalfTheCompletedShareOfTheTotal() {
        // The lambda ignores whatever it is given, and the dispatcher starts with an empty map, so
        // only the counters matter.
        val session = UploadSession(Config("http://127.0.0.1").settings, {}, ContextDeviceInfo(context),
            EnvelopeTypeMapper(), MessageDispatcher(hashMapOf()))
        session.setCount(6)
        repeat(3) { session.countCompletion() }
        // 3 of 6 uploads done is a share of 0.5, and half of that is 0.25.
        assertEquals(0.25, session.computeRatio(), 1e-9)
    }

    @Test
    fun aListOfMixedKindsKeepsEachElement() {
        val list = ListValue.newBuilder()
            .addValues(Value.newBuilder().setNumberValue(1.5))
            .addValues(Value.newBuilder().setStringValue("a"))
            .build()
        // The list holds a number and a string under the single key values.
        val struct = Struct.newBuilder().putFields("values", Value.newBuilder().setListValue(list).build()).build()
        val array = ProtoJsonConverter.structToJsonObject(struct).getJSONArray("values")
        // Each element keeps its own kind: 1.5 comes back as a double and "a" as a String.
        assertEquals(1.5, array.getDouble(0), 0.0)
        assertEquals("a", array.get(1))
    }
}
