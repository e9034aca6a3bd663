/*
 * Wraps a WebSocketManager built from the URL and settings. setCallback starts the connection with
 * a SocketListener, whose open event sets the connected flag through the companion reset. close
 * clears the flag and sends the reason text through the session. dispatch routes untyped calls to
 * these members by the sum of two integers.
 */
package com.jallelor.sdk.messaging

import com.jallelor.sdk.websocket.WebSocketManager
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.connection.HttpClientFactory

class SocketConnection(url: String, settings: Config.Settings2) : MessageChannel {


    private val session: WebSocketManager =
        HttpClientFactory.createConnection(url, settings)

    /**
     * False until the listener reports the socket open, and set false again by close.
     */
    private var connected = false
        private set(value) {
            field = value
        }

    private var callback: MessageChannel.Listener? = null

    fun setCallback(callback: MessageChannel.Listener) {
        this.callback = callback
        // The listener gets this object so it can mark the connection open when the socket opens.
        session.connect(SocketListener(this, callback))
    }

    fun close(reason: String) = closeSocket(reason)

    private fun closeSocket(reason: String) {
        connected = false
        session.sendText(reason)
    }

    override fun send(bytes: ByteArray) = sendBytes(bytes)

    private fun sendBytes(bytes: ByteArray) {
        session.sendBytes(bytes)
    }

    val isOpen: Boolean get() = isConnected

    private val isConnected: Boolean get() = connected

    companion object {
        // Marks the connection as open once the socket reports it.
        fun reset(connection: SocketConnection) {
            connection.connected = true
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val connection = args[0] as SocketConnection
            // args[0] must be a SocketConnection. A sum of 4 reads isOpen, 2 registers args[1] as
            // the listener, and any other sum closes with args[1] as the reason, e.g. a=1, b=1
            // calls setCallback.
            return when (a + b) {
                4 -> connection.isOpen
                2 -> connection.setCallback(args[1] as MessageChannel.Listener)
                else -> connection.close(args[1] as String? ?: "")
            }
        }
    }

}
