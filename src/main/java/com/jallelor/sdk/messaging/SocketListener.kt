/*
 * Adapts OkHttp WebSocket events to a MessageChannel.Listener. Incoming binary frames are copied
 * to byte arrays and forwarded, and failures are logged before their message is passed on. The
 * open event marks the owning SocketConnection connected before notifying the callback.
 */
package com.jallelor.sdk.messaging

import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.utils.Helpers
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class SocketListener(
    private val owner: SocketConnection,
    private val callback: MessageChannel.Listener
) : WebSocketListener() {

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        callback.onData(bytes.toByteArray())
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        // A throwable without a message yields an empty string rather than null.
        val message = t.message ?: ""
        IPLog.e(Helpers.getTag(this), "Error: ${message}")
        callback.onMessage(message)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        callback.onOpen()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        callback.onError2(reason)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        // Set before notifying, so isOpen already reads true inside the callback.
        SocketConnection.reset(owner)
        callback.onClose()
    }
}
