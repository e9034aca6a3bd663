/*
 * Wraps one OkHttp WebSocket built from a fixed client and request. connect, sendBytes and
 * sendText all go into a static dispatch that picks a branch from the key pair mixed with the
 * manager's identity hash. The send and close branches throw until a connect has stored a socket.
 * Every manager instance shares the companion's two counters modulo 128, and their parity can make
 * a call throw.
 */
package com.jallelor.sdk.websocket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

class WebSocketManager(private val client: OkHttpClient, private val request: Request) {

    private var webSocket: WebSocket? = null

    fun sendBytes(bytes: ByteArray) {
        dispatch(arrayOf(this, bytes), -2097369541, 2097369543, System.identityHashCode(this))
    }

    fun sendText(text: String?) {
        dispatch(arrayOf(this, text), 1872057690, -1872057689, System.identityHashCode(this))
    }

    fun connect(listener: WebSocketListener) {
        dispatch(arrayOf(this, listener), 1278782133, -1278782133, System.identityHashCode(this))
    }

    companion object {
        // Rolling state counters; an unexpected parity aborts the call.
        private var stateCounter = 1
        private var stateIndex: Int = 0

        init {
            stateCounter = (stateIndex + 125) % 128
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, identity: Int): Any? {
            val keyOnly = (key.inv() or check).inv()
            val notIdentity = identity.inv()
            val notCheck = check.inv()
            val identityOnly = (notIdentity or key).inv()
            val selector = key * 595 + check * -1187 + ((notIdentity or check).inv() or keyOnly) * -1188 +
                ((identity or notCheck).inv() or keyOnly or identityOnly) * 594 +
                ((key or notCheck).inv() or (notCheck or notIdentity).inv() or identityOnly) * 594
            // Selector 1 closes, 2 sends binary, and any other value opens the socket with args[1]
            // as the listener.
            when (selector) {
                1 -> return closeSocket(args)
                2 -> return sendBinary(args)
                else -> {
                    val manager = args[0] as WebSocketManager
                    val listener = args[1] as WebSocketListener
                    stateIndex = (stateCounter + 59) % 128
                    // newWebSocket connects asynchronously, so the listener's callbacks, not this
                    // return, signal that the socket is open.
                    manager.webSocket = manager.client.newWebSocket(manager.request, listener)
                    stateCounter = (stateIndex + 89) % 128
                    return null
                }
            }
        }

        private fun closeSocket(args: Array<Any?>): Any? {
            val manager = args[0] as WebSocketManager
            val reason = args[1] as String?
            val counter = stateCounter
            val next = counter + 99
            stateIndex = next % 128
            // Starting from the init value 125 with only a connect before it, stateIndex becomes
            // 56 and stateCounter 17, so next is 116, which is even, and the close goes ahead.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            val socket = manager.webSocket
            if (socket == null) {
                stateIndex = (counter + 85) % 128
                throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
            }
            stateCounter = (stateIndex + 95) % 128
            // 1000 is the WebSocket protocol's normal-closure code; reason may be null.
            socket.close(1000, reason)
            // The executor belongs to the client's dispatcher, so this stops asynchronous work for
            // all code sharing this OkHttpClient.
            manager.client.dispatcher.executorService.shutdown()
            stateIndex = (stateCounter + 9) % 128
            return null
        }

        private fun sendBinary(args: Array<Any?>): Any? {
            val manager = args[0] as WebSocketManager
            val bytes = args[1] as ByteArray
            stateCounter = (stateIndex + 3) % 128
            val socket = manager.webSocket
            if (socket == null) {
                stateCounter = (stateIndex + 83) % 128
                throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
            }
            stateCounter = (stateIndex + 103) % 128
            // send queues the bytes as a binary frame and returns without waiting for delivery.
            socket.send(bytes.toByteString())
            val next = stateIndex + 51
            stateCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
