/*
 * Runs one socket session that sends camera frames and JSON, text, metrics, analytics and log
 * payloads to a server, and turns server replies into Listener callbacks. connect opens the
 * socket. start, handleJson and the send methods then pass through the private send, which runs
 * the checkpoint hook and hands the payload, socket and repository to the UploadSession. The
 * session's MessageDispatcher sends Result, Abort and Progress messages to their handlers.
 * handleJson, start and the sendX methods return silently when the socket is not connected, but
 * sendFrame throws. A result ends by arming the SessionManager, which calls disconnect.
 */
package com.jallelor.sdk.connection

import android.content.Context
import android.graphics.RectF
import com.jallelor.sdk.analytics.Analytics
import com.jallelor.sdk.cameray.LensFacing
import com.jallelor.sdk.encoder.EncoderBuffer
import com.jallelor.sdk.core.CheckPoint
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.Reflector
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.core.SessionRecorder
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.ServerException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.encoder.Encoder
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.logging.LogEvent
import com.jallelor.sdk.config.SessionState as Metrics
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.flow.SensorSample
import com.jallelor.sdk.platform.ContextDeviceInfo
import com.jallelor.sdk.static_codec.EnvelopeTypeMapper
import com.jallelor.sdk.json.Payload
import com.jallelor.sdk.protocol.ServerMessage
import com.jallelor.sdk.json.JsonMapper
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.session.Clock
import com.jallelor.sdk.chunking.ErrorClassifier
import com.jallelor.sdk.chunking.MessageDispatcher
import com.jallelor.sdk.chunking.SessionManager
import com.jallelor.sdk.chunking.TaggedHandler
import com.jallelor.sdk.chunking.Tracker
import com.jallelor.sdk.messaging.MessageChannel
import com.jallelor.sdk.messaging.SocketConnection
import com.jallelor.sdk.config.SessionState
import com.jallelor.sdk.state2.UploadSession
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * clientPush is the socket base URL; access_token and settings go into the TaggedHandler.
 */
class Connection(
    private val context: Context,
    clientPush: String,
    access_token: String,
    settings: Config.Settings2,
    private val repository: StreamRepository,
    private val listener: Listener
) {
    /**
     * Declared before socket because socket's initializer calls socketUrl, which reads the token
     * through handler. If it were declared below socket, handler would not yet be set when the URL
     * is built.
     */
    private val handler = TaggedHandler(access_token, settings)

    /**
     * The URL is the base with the token added as a path segment: base B and token T give B/T, and
     * a null token gives B/null.
     */
    private val socket: SocketConnection = SocketConnection(
        socketUrl(clientPush),
        settings
    )

    private val tracker = Tracker()
    /**
     * The session gets onSocketTimeout as its timeout callback and a MessageDispatcher keyed by
     * ServerMessage class. Each entry casts the JsonMapper back to its class before calling the
     * matching handler.
     */
    private val session: UploadSession = UploadSession(
        settings,
        { reason: String? -> onSocketTimeout(reason) },
        ContextDeviceInfo(context),
        EnvelopeTypeMapper(),
        MessageDispatcher(
            hashMapOf(
                ServerMessage.Result::class to { message: JsonMapper ->
                    onResultMessage(message as ServerMessage.Result)
                },
                ServerMessage.Abort::class to { message: JsonMapper ->
                    onAbortMessage(message as ServerMessage.Abort)
                },
                ServerMessage.Progress::class to { message: JsonMapper ->
                    onProgressMessage(message as ServerMessage.Progress)
                }
            )
        )
    )

    // Disconnects when the manager fires
    private val manager = SessionManager { disconnect() }


    /**
     * onConnecting fires after the open request, onReady and onComplete from send replies,
     * onResult and onProgress from server messages, and onError with NetworkException,
     * ServerException or UnexpectedErrorException raised in this class.
     */
    interface Listener {

        fun onConnecting()

        fun onConnected()

        fun onReady()

        fun onComplete()

        fun onResult(state: CoreError)

        fun onMessage(message: com.jallelor.sdk.session.SessionState)

        fun onProgress(progress: Double)

        fun onDisconnected()

        fun onError(e: JalleLorException)

    }

    /**
     * Synchronized on this Connection, so concurrent callers queue here; the JSON goes out with no
     * reply callback.
     */
    @Synchronized
    fun handleJson(json: JSONObject) {
        if (!isSocketConnected()) return

        send(Payload.JsonBody(json))
    }

    /**
     * Blends two fractions read from the session as u + (1 - u) * s. For u = 0.5 and s = 0.4 the
     * result is 0.5 + 0.5 * 0.4 = 0.7, and u = 1.0 gives 1.0 whatever s is.
     */
    fun getProgress(): Double {
        val uploadProgress = UploadSession.dispatch(
            arrayOf(session), -109867704, 109867710, System.identityHashCode(session)
        ) as Double
        val serverProgress = UploadSession.dispatch(
            arrayOf(session), 1138213777, -1138213766, System.identityHashCode(session)
        ) as Double
        return uploadProgress + (1.0 - uploadProgress) * serverProgress
    }

    fun connect() {
        openSocket()
    }

    fun start(info: SessionInfo) {
        if (!isSocketConnected()) return

        SessionRecorder.dispatch(
            arrayOf(context.filesDir, info.token), 795900166, -795900165,
            System.currentTimeMillis().toInt()
        )

        // This runs the AND7 hook, and send then runs AND8, so one start call passes two
        // checkpoints in that order.
        invokeCheckpoint(CheckPoint.AND7)

        val clientStart = ClientInfo.build(context, accessToken(), info.config())
        // listener.onReady is called from the reply callback, so it waits for the server's reply
        // to the start payload.
        send(Payload.JsonPayload(info, clientStart)) { listener.onReady() }
    }

    @Throws(JalleLorException::class)
    fun sendFrame(
        frame: ByteArray,
        timestamp: Long?,
        samples: List<SensorSample>?,
        faceRect: RectF?,
        frameRect: RectF?,
        label: String?,
        format: Encoder,
        mode: EncoderBuffer,
        isLastFrame: Boolean
    ) {
        // Unlike the other send methods, a frame on a closed socket is an error the caller must
        // handle.
        if (!isSocketConnected()) throw NetworkException(
            context,
            "Cannot send video (socket not connected)"
        )

        SessionRecorder.dispatch(arrayOf(frame), -895496794, 895496794, System.currentTimeMillis().toInt())

        // token and camera are forced with !! below, so a null token from the handler or a null
        // camera from the tracker throws NullPointerException before anything is sent.
        val token = accessToken()
        val sequence = UploadSession.dispatch(
            arrayOf(session), 1272912480, -1272912478, System.identityHashCode(session)
        ) as Int
        val camera = Tracker.dispatch(
            arrayOf(tracker), -1619479455, 1619479456, System.identityHashCode(tracker)
        ) as LensFacing?
        val cameraIndex = Tracker.dispatch(
            arrayOf(tracker), 796195145, -796195145, System.identityHashCode(tracker)
        ) as Int
        val frameCount = UploadSession.dispatch(
            arrayOf(session), -1752608884, 1752608888, System.identityHashCode(session)
        ) as Int

        // The frame is numbered one past the frames counted so far
        val payload = Payload.FrameData(
            token!!, sequence, camera!!, cameraIndex, format, frameCount + 1, isLastFrame,
            samples, mode, faceRect, frameRect, timestamp, label, encode(frame, isLastFrame)
        )

        UploadSession.dispatch(
            arrayOf(session, frame.size.toLong()), 1849723907, -1849723887, System.identityHashCode(session)
        )

        invokeCheckpoint(CheckPoint.AND6)

        // onComplete fires only on the reply to the frame flagged isLastFrame; replies to earlier
        // frames run an empty branch.
        send(payload) { if (isLastFrame) listener.onComplete() }

        UploadSession.dispatch(arrayOf(session), 328407308, -328407308, System.identityHashCode(session))
    }

    /**
     * Does nothing when the manager's check returns true or the socket is closed; only then is the
     * manager call made.
     */
    fun startDisconnectTimer() {
        if (SessionManager.dispatch(
                arrayOf(manager), -443857911, 443857914, System.identityHashCode(manager)
            ) as Boolean
        ) return

        if (!isSocketConnected()) return

        SessionManager.dispatch(arrayOf(manager), 308810699, -308810697, System.identityHashCode(manager))
    }

    /**
     * Passes an empty reply callback where sendMetrics and sendLog pass none, so the session
     * receives a handler that ignores the reply.
     */
    fun sendMessage(text: String?) {
        if (!isSocketConnected()) return

        send(Payload.TextValue(text)) { }
    }

    fun sendMetrics(metrics: Metrics) {
        if (!isSocketConnected()) return

        send(Payload.WrappedPayload(metrics))
    }

    fun sendEvent(event: Analytics.Event) {
        if (!isSocketConnected()) return

        send(Payload.DelegatePayload(event)) { }
    }

    fun sendLog(event: LogEvent) {
        if (!isSocketConnected()) return

        send(Payload.LoggerPayload(event))
    }

    /**
     * value is passed both as an argument and as the seed.
     */
    fun updateUploadSession(value: Int) {
        UploadSession.dispatch(arrayOf(session, value), -2083027437, 2083027449, value)
    }

    fun setCamera(camera: LensFacing?, value: Int) {
        Tracker.dispatch(arrayOf(tracker, camera, value), 972352476, -972352474, value)
    }

    /**
     * Every connection guard in this class reads this Boolean, including the early return in
     * disconnect.
     */
    private fun isSocketConnected(): Boolean =
        SocketConnection.dispatch(arrayOf(socket), 969457220, -969457216, System.identityHashCode(socket)) as Boolean

    private fun accessToken(): String? =
        TaggedHandler.dispatch(arrayOf(handler), 273804174, -273804174, System.identityHashCode(handler)) as String?

    private fun socketUrl(baseUrl: String): String = "$baseUrl/${accessToken()}"

    /**
     * The ErrorRelay is built around this Connection and passed to the socket with it.
     */
    private fun openSocket() {
        SocketConnection.dispatch(
            arrayOf(socket, ErrorRelay(this)),
            -1105562448, 1105562450, System.identityHashCode(socket)
        )

        // Called right after the open request, not after the socket reports it is connected.
        listener.onConnecting()
    }

    /**
     * When the socket is not connected, this returns before the manager, the session or the
     * listener is touched. reason defaults to null for the SessionManager path.
     */
    private fun disconnect(reason: String? = null) {
        if (!isSocketConnected()) return

        SessionManager.dispatch(arrayOf(manager), -1013131843, 1013131844, System.identityHashCode(manager))
        UploadSession.dispatch(arrayOf(session), -468060942, 468060959, System.identityHashCode(session))

        // The listener hears onDisconnected before the socket call that carries the reason.
        listener.onDisconnected()

        SocketConnection.dispatch(arrayOf(socket, reason), -1115388530, 1115388530, System.identityHashCode(socket))
    }

    /**
     * Invoked by the session with an optional reason. It disconnects first, then logs, then
     * reports a NetworkException, so onDisconnected comes before onError.
     */
    private fun onSocketTimeout(reason: String?) {
        disconnect(reason)

        IPLog.dispatch(arrayOf(TAG, "Socket timeout"), 2115305184, -2115305183, System.currentTimeMillis().toInt())

        listener.onError(
            NetworkException(context, "Socket timeout")
        )
    }

    private fun reportServerError(reason: String?) {
        listener.onError(ServerException(context, reason))
    }

    /**
     * Passes the bytes to the session along with a handler that wraps any reported exception in
     * UnexpectedErrorException for listener.onError. From outside the class it is reached through
     * dispatch with sum 6.
     */
    private fun receive(message: ByteArray) {
        UploadSession.dispatch(
            arrayOf(session, message, { exception: Exception -> listener.onError(UnexpectedErrorException(context, exception)) }),
            44433169, -44433150, System.identityHashCode(session)
        )
    }

    /**
     * Every outgoing payload, frames included, runs the AND8 hook first. Exceptions the session
     * reports come back wrapped in UnexpectedErrorException through listener.onError.
     */
    private fun send(payload: Payload, onReply: ((ServerMessage.Reply) -> Unit)? = null) {
        invokeCheckpoint(CheckPoint.AND8)

        UploadSession.dispatch(
            arrayOf(
                session, payload, socket, repository, onReply,
                { exception: Exception -> listener.onError(UnexpectedErrorException(context, exception)) }
            ),
            413317144, -413317131, System.identityHashCode(session)
        )
    }

    /**
     * An EncodingException is printed and rethrown as UnexpectedErrorException, which then leaves
     * sendFrame before any payload is built.
     */
    @Throws(UnexpectedErrorException::class)
    private fun encode(frame: ByteArray, isLastFrame: Boolean): ByteArray =
        try {
            UploadSession.dispatch(
                arrayOf(session, frame, isLastFrame, accessToken()), 71197328, -71197327,
                System.identityHashCode(session)
            ) as ByteArray
        } catch (e: EncodingException) {
            e.printStackTrace()
            throw UnexpectedErrorException(context, e)
        }

    /**
     * Opens with the same session call used in disconnect and onAbortMessage.
     */
    private fun onResultMessage(message: ServerMessage.Result) {
        UploadSession.dispatch(arrayOf(session), -468060942, 468060959, System.identityHashCode(session))

        // When the classifier flags the result, only a ServerException with the message's reason
        // is reported: no acknowledgement, no onResult, no disconnect timer.
        if (ErrorClassifier.dispatch(
                arrayOf(message), -1665368862, 1665368862, System.currentTimeMillis().toInt()
            ) as Boolean
        ) {
            reportServerError(
                ServerMessage.Result.dispatch(
                    arrayOf(message), 488451786, -488451786, System.identityHashCode(message)
                ) as String?
            )
            return
        }

        val passed = ServerMessage.Result.dispatch(
            arrayOf(message), -1573248745, 1573248746, System.identityHashCode(message)
        ) as Boolean
        val reason = ServerMessage.Result.dispatch(
            arrayOf(message), 488451786, -488451786, System.identityHashCode(message)
        ) as String?
        val result = CoreError(passed, reason, accessToken())

        val timestamp = Clock.dispatch(arrayOf<Any?>(), -2115539839, 2115539839, System.currentTimeMillis().toInt()) as Long
        val id = ServerMessage.Result.dispatch(
            arrayOf(message), 687038728, -687038726, System.identityHashCode(message)
        ) as Int
        // The acknowledgement pairs a clock reading with the message's Int and is sent before
        // onResult, with no reply callback.
        send(Payload.CountedValue(timestamp, id))

        listener.onResult(result)

        // Arms the manager, which later calls disconnect.
        startDisconnectTimer()
    }

    private fun onAbortMessage(message: ServerMessage.Abort) {
        UploadSession.dispatch(arrayOf(session), -468060942, 468060959, System.identityHashCode(session))

        reportServerError(
            ServerMessage.Abort.dispatch(
                arrayOf(message), -169581953, 169581953, System.identityHashCode(message)
            ) as String?
        )
    }

    /**
     * Takes an Int from the message, stores it in the session, then reports the blended value from
     * getProgress rather than the raw Int.
     */
    private fun onProgressMessage(message: ServerMessage.Progress) {
        UploadSession.dispatch(arrayOf(session), -55826583, 55826593, System.identityHashCode(session))

        val value = ServerMessage.Progress.dispatch(
            arrayOf(message), -1029574892, 1029574892, System.identityHashCode(message)
        ) as Int
        UploadSession.dispatch(arrayOf(session, value), 115284106, -115284088, value)

        listener.onProgress(getProgress())
    }

    // Calls the checkpoint hook, which is looked up by reflection and cached in Reflector
    private fun invokeCheckpoint(checkPoint: CheckPoint) {
        // Any Throwable is rethrown as its cause when it has one, so an exception thrown inside
        // the reflected hook surfaces directly instead of inside InvocationTargetException.
        try {
            var method = Reflector.methods[CHECKPOINT_METHOD_KEY]
            // Only the first call loads the class and looks up the static method "do"; later calls
            // reuse the Method stored under CHECKPOINT_METHOD_KEY.
            if (method == null) {
                method = (Reflector.loadClass(30, 55993.toChar(), 160) as Class<*>)
                    .getMethod("do", CheckPoint::class.java)
                Reflector.methods[CHECKPOINT_METHOD_KEY] = method
            }
            (method as Method).invoke(null, checkPoint)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    companion object {
        private const val TAG = "\uD83D\uDD0C else"

        @JvmStatic
        fun getContext(connection: Connection): Context = connection.context

        /**
         * Picks an action from a + b and ignores seed: 2 disconnects with args[1] as reason, 3
         * returns the session, 6 calls receive with args[1], 27 returns the listener, and any
         * other sum returns TAG.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
            when (a + b) {
                2 -> (args[0] as Connection).disconnect(args[1] as String?)
                3 -> (args[0] as Connection).session
                6 -> (args[0] as Connection).receive(args[1] as ByteArray)
                27 -> (args[0] as Connection).listener
                else -> TAG
            }

        /**
         * Key for the cached checkpoint Method in Reflector.methods.
         */
        private const val CHECKPOINT_METHOD_KEY = -660802462
    }


}
