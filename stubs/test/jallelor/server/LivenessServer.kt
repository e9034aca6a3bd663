// Stand-in for the liveness server: a WebSocket server on 127.0.0.1 (okhttp's MockWebServer) that
// speaks the protobuf envelopes of src/main/proto/envelope.proto. It replies to ClientStart, acks
// each request, reports progress per frame and decides the result from the frames it received:
// passed when at least `requiredFaceFrames` frames carried a face rectangle, else failed with
// "face_not_found". A client that sends no ClientStart within `startTimeoutMillis` is aborted.
package jallelor.server

import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Abort
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Progress
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Reply
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Result
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.net.InetAddress
import java.util.Collections
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule

class LivenessServer(
    private val requiredFaceFrames: Int = 3,
    private val startTimeoutMillis: Long = 2000,
    /** When set, the server goes down (its sockets dropped) 100 ms after a connection opens. */
    private val dropOnOpen: Boolean = false
) : AutoCloseable {

    private val server = MockWebServer()

    /** The path the next client opened the socket at ("/token"), waiting up to 5 s for it. */
    fun takeOpenedPath(): String? = server.takeRequest(5, TimeUnit.SECONDS)?.path

    /** Every envelope received, in order. */
    val received: MutableList<Envelope> = Collections.synchronizedList(mutableListOf())

    fun start(): LivenessServer {
        repeat(8) { server.enqueue(MockResponse().withWebSocketUpgrade(Session())) }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** The host to give the SDK's options: ws://127.0.0.1:PORT */
    val host: String get() = "ws://127.0.0.1:${server.port}"

    override fun close() = server.shutdown()

    private inner class Session : WebSocketListener() {
        private var started = false
        private var facesSeen = 0
        private var framesSeen = 0
        private val timer = Timer()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (dropOnOpen) {
                timer.schedule(100) { server.shutdown() }
                return
            }
            timer.schedule(startTimeoutMillis) {
                if (!started) send(webSocket, Envelope.newBuilder().setAbort(Abort.newBuilder().setReason("client_start_timeout")))
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val envelope = Envelope.parseFrom(bytes.toByteArray())
            received.add(envelope)
            when (envelope.messageCase) {
                Envelope.MessageCase.CLIENT_START -> {
                    started = envelope.clientStart.token.isNotEmpty()
                    reply(webSocket, envelope.requestId)
                }
                Envelope.MessageCase.FRAME -> {
                    framesSeen++
                    val meta = JSONObject(envelope.frame.meta.ifEmpty { "{}" })
                    if (meta.optBoolean("face") && !envelope.frame.data.isEmpty) facesSeen++
                    reply(webSocket, envelope.requestId)
                    send(webSocket, Envelope.newBuilder().setProgress(
                        Progress.newBuilder().setPercent(minOf(100, facesSeen * 100 / requiredFaceFrames))
                    ))
                    if (envelope.frame.last) {
                        val passed = facesSeen >= requiredFaceFrames
                        send(webSocket, Envelope.newBuilder().setResult(
                            Result.newBuilder().setPassed(passed).setId(framesSeen)
                                .setReason(if (passed) "" else "face_not_found")
                        ))
                    }
                }
                Envelope.MessageCase.TEXT -> webSocket.close(1000, envelope.text.text)
                Envelope.MessageCase.ACK -> Unit
                else -> reply(webSocket, envelope.requestId)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            timer.cancel()
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            timer.cancel()
        }

        private fun reply(webSocket: WebSocket, requestId: Int) =
            send(webSocket, Envelope.newBuilder().setReply(Reply.newBuilder().setKey(requestId)))

        private fun send(webSocket: WebSocket, envelope: Envelope.Builder) {
            webSocket.send(envelope.build().toByteArray().toByteString())
        }
    }
}
