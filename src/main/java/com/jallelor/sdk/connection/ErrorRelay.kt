/*
 * Relays events from a MessageChannel to the owning Connection. Each listener callback packs
 * itself and its payload into an argument array and calls the static dispatch, which computes a
 * state value from its three ints and branches to one handler. The handlers reach the connection
 * only through Connection.dispatch: they fetch its listener or its UploadSession, or pass text or
 * bytes onward. Most handlers also make a Connection.dispatch call whose String result is
 * discarded. The counters stateSeed and index live in the companion, so every ErrorRelay instance
 * shares them, and each handler rewrites them modulo 128.
 */
package com.jallelor.sdk.connection

import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.messaging.MessageChannel
import com.jallelor.sdk.state2.UploadSession

/**
 * Every handler reads the connection as relay.host from args[0], so the first array element passed
 * to dispatch must always be an ErrorRelay.
 */
class ErrorRelay internal constructor(private val host: Connection) : MessageChannel.Listener {

    companion object {

        // Counters that only steer the guard branches below.
        private var stateSeed = 1
        private var index = 0

        // The selector works out to op + seedA.
        @JvmStatic
        fun dispatch(args: Array<Any?>, op: Int, seedA: Int, seedB: Int): Any? {
            val notOp = op.inv()
            val neither = (seedA or seedB).inv()
            val opMask = seedA or notOp
            val mixed = (notOp or seedA.inv()).inv() or (seedA or seedB.inv()).inv()
            // A state of 1 to 4 selects a specific branch below, and any other value falls through
            // to sendMessage.
            val state = op * -419 + seedA * 421 + neither * 420 + opMask * -420 + mixed * 420
            val result: Any? = if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state != 4) {
                            // The fallback branch expects args of [ErrorRelay, String].
                            sendMessage(args)
                        } else {
            // The disconnect branch reads only args[0]. It fetches the host's UploadSession and
            // hands it to UploadSession.dispatch before the host's listener gets onDisconnected,
            // so session handling finishes before listeners hear of the disconnect.
            val listenerArgs = arrayOfNulls<Any>(1)
            val sessionArgs = arrayOfNulls<Any>(1)
            val hostArgs = arrayOfNulls<Any>(1)
        val relay = args[0] as ErrorRelay
        val zero = 2 % 2
        var counter = index
        val low = counter and 3
        val mixedBits = -(-((3 xor counter) or low))
        val next = ((low or mixedBits) shl 1) - (mixedBits xor low)
        stateSeed = next % 128
        val parity = next % 2
        Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
        hostArgs[0] = relay.host
        // The result is cast, so a ClassCastException is thrown if Connection.dispatch returns
        // anything other than an UploadSession.
        val session = Connection.dispatch(hostArgs, 2119046619, -2119046616, System.currentTimeMillis().toInt()) as UploadSession
        sessionArgs[0] = session
        UploadSession.dispatch(sessionArgs, -468060942, 468060959, System.identityHashCode(session))
        listenerArgs[0] = relay.host
        ((Connection.dispatch(listenerArgs, 1362832168, -1362832141, System.currentTimeMillis().toInt()) as Connection.Listener)).onDisconnected()
        counter = stateSeed
            val sum = (counter and 65) + (counter or 65)
            index = sum % 128
            val sumParity = sum % 2
        // This branch yields null, like every handler here.
        null
            }
                    } else {
                        notifyConnected(args)
                    }
                } else {
                    reportError(args)
                }
            } else {
                sendBytes(args)
            }
            // Callers ignore this value, and each branch produces null.
            return result
        }
        /**
         * Reads only args[0]. It looks up the host's Connection.Listener and calls onConnected.
         */
        @JvmStatic private fun notifyConnected(args: Array<Any?>): Any? {
        val relay = args[0] as ErrorRelay
        val zero = 2 % 2
        val counter = index
        val low = counter and 65
        val high = (counter xor 65) or low
        val next = (low xor high) + ((high and low) shl 1)
        stateSeed = next % 128
        if (next % 2 == 0) { ((Connection.dispatch(arrayOf(relay.host), 1362832168, -1362832141, System.currentTimeMillis().toInt()) as Connection.Listener)).onConnected()
        throw NullPointerException()}
        ((Connection.dispatch(arrayOf(relay.host), 1362832168, -1362832141, System.currentTimeMillis().toInt()) as Connection.Listener)).onConnected()
        return null
        }
        /**
         * Forwards the String at args[1], together with the host, to Connection.dispatch as a
         * two-element array.
         */
        @JvmStatic  private fun sendMessage(args: Array<Any?>): Any? {
            val relay = args[0] as ErrorRelay
            val data = args[1] as String
        val zero = 2 % 2
        val counter = index
        val next = ((counter or 7) shl 1) - (counter xor 7)
        stateSeed = next % 128
        if (next % 2 == 0) {
           Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
           Connection.dispatch(arrayOf(relay.host, data), -336882583, 336882585, System.currentTimeMillis().toInt())
        val crash = 14 / 0
        } else {Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
            Connection.dispatch(arrayOf(relay.host, data), -336882583, 336882585, System.currentTimeMillis().toInt())}
        return null
        }
        /**
         * Expects [ErrorRelay, String]. The message is wrapped in a NetworkException built with
         * the host's context. The stack trace is printed before the listener lookup, so it appears
         * even if that lookup fails. The same exception object is then passed to the listener's
         * onError.
         */
        @JvmStatic  private fun reportError(args: Array<Any?>): Any? {
            val listenerArgs = arrayOfNulls<Any>(1)
            val relay = args[0] as ErrorRelay
            val message = args[1] as String
        val zero = 2 % 2
        val exception: JalleLorException = NetworkException(Connection.getContext(relay.host), message)
        exception.printStackTrace()
        Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
        "onError: $exception"
        listenerArgs[0] = relay.host
        (Connection.dispatch(listenerArgs, 1362832168, -1362832141, System.currentTimeMillis().toInt()) as Connection.Listener).onError(exception)
        val counter = stateSeed
        val flipped = counter xor 63
        val carry = (counter and 63) shl 1
        val next = (flipped xor carry) + ((carry and flipped) shl 1)
        index = next % 128
        if (next % 2 != 0) { val crash = 61 / 0 }
        return null
        }
        /**
         * Expects [ErrorRelay, ByteArray] and forwards the bytes with the host to
         * Connection.dispatch as a two-element array.
         */
        @JvmStatic private fun sendBytes(args: Array<Any?>): Any? {
        val relay = args[0] as ErrorRelay
        val data = args[1] as ByteArray
        val zero = 2 % 2
        val counter = stateSeed
        val flipped = counter xor 43
        val carry = (counter and 43) shl 1
        val next = flipped - carry.inv() - 1
        index = next % 128
        if (next % 2 != 0) {Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
        Connection.dispatch(arrayOf(relay.host, data), 529516327, -529516321, System.currentTimeMillis().toInt())
            null!!}
        Connection.dispatch(arrayOf(), 1816408433, -1816408404, System.currentTimeMillis().toInt()) as String
        Connection.dispatch(arrayOf(relay.host, data), 529516327, -529516321, System.currentTimeMillis().toInt())
        return null
        }
    }
    /**
     * Each callback passes identityHashCode(this) as seedB and puts any payload at index 1, which
     * is where the handlers cast it.
     */
    override fun onData(data: ByteArray) {
        dispatch(arrayOf(this,data),624399956,-624399955,System.identityHashCode(this))
    }

    override fun onMessage(data: String) {
        dispatch(arrayOf(this,data),125450380,-125450378,System.identityHashCode(this))
    }

    /**
     * onOpen and onClose pass only this, so they must reach handlers that read args[0] alone.
     */
    override fun onOpen() {
        dispatch(arrayOf(this),1445673118,-1445673114,System.identityHashCode(this))
    }

    override fun onError2(message: String) {
        dispatch(arrayOf(this,message),-1736148399,1736148399,System.identityHashCode(this))
    }

    override fun onClose() {
        dispatch(arrayOf(this),968596787,-968596784,System.identityHashCode(this))
    }
}
