/*
 * UploadSession sends encoded payloads on a channel and matches replies back to per-request
 * callbacks. Each uploadChunk call takes a fresh attempt number from an atomic counter. When a
 * success callback is given, it is stored under that number and a response timer is started.
 * LinkedValue replies delivered through the dispatcher reach removeHandler, which hands each reply
 * to the callback stored under its key. The timer keeps restarting while callbacks are
 * outstanding; if it fires, load2 receives the latest label.
 */
package com.jallelor.sdk.state2

import com.jallelor.sdk.chunking.ChunkBuffer
import com.jallelor.sdk.chunking.MessageDispatcher
import com.jallelor.sdk.chunking.TimeoutScheduler
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.json.Payload
import com.jallelor.sdk.json.Value2
import com.jallelor.sdk.messaging.MessageChannel
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.static_codec.ByteTransformer
import com.jallelor.sdk.static_codec.StringConverter

class UploadSession(settings: Config.Settings2,
                    private val load2: (String?) -> Unit,
                    private val transcoder: ByteTransformer,
                    private val requestBuilder: StringConverter,
                    private val registry: MessageDispatcher
) {
    private val retryLimit = 5
    private val store = ChunkBuffer()
    private val counters = RenderState()

    private val handlers = HashMap<Int, (Value2.LinkedValue) -> Unit>()

    /**
     * The seconds setting is multiplied by 1000, so 30 becomes 30000.
     */
    private val bridge = TimeoutScheduler(settings.timeoutSeconds * 1000)

    init {
        // Registering here routes every LinkedValue reply from the dispatcher to removeHandler for
        // the session's whole lifetime.
        this.registry.handlers.put(Value2.LinkedValue::class) { value -> this.removeHandler(value as Value2.LinkedValue) }
    }

    /**
     * Holds the text built from the most recent payload that had a success callback; it stays null
     * until such an upload happens.
     */
    private var label: String? = null

    fun transformBytes(bs: ByteArray, z: Boolean, s: String): ByteArray {
        return store.encode(bs, z, s)
    }

    /** Hands the event to the handler registered under its key and updates the response timeout. */
    private fun removeHandler(event: Value2.LinkedValue) {
        // An unknown key gives a null callback, so nothing is invoked, but the timer below is
        // still updated.
        val fn = handlers[event.key]
        // The key is removed before the emptiness check, so that check counts only the other
        // outstanding callbacks.
        handlers.remove(event.key)

        // The last reply stops the timer; any remaining callbacks get a fresh timeout window.
        if (handlers.isEmpty()) flush() else close()

        fn?.invoke(event)
    }

    /**
     * A second registration with the same id replaces the first and restarts the timer.
     */
    private fun addHandler(id: Int, function: (Value2.LinkedValue) -> Unit) {
        handlers[id] = function
        close()
    }

    fun getAttemptCount(): Int = counters.index

    /**
     * With count 3 and length 6 the result is 3.0 / 6 * 0.5 = 0.25; a length of 0 gives Infinity
     * or NaN instead of throwing.
     */
    fun computeRatio(): Double = counters.count.toDouble() / counters.length * 0.5

    fun countAttempt() {
        counters.nextIndex()
    }

    fun countCompletion() {
        counters.incrementCount()
    }

    fun getLastTimestamp(): Long = store.getTimestamp()

    fun getRetryLimit(): Int = retryLimit

    fun getProgress(): Double = counters.ratio

    fun setProgress(intValue: Int) {
        // A value of 45 is stored as 0.45.
        counters.ratio = intValue / 100.0
    }

    fun setCount(count: Int) {
        // A count of 10 sets the last index to 9.
        counters.setLastIndex(count - 1)
    }

    fun updateTimestamp(ts: Long) {
        // Adds ts to the stored timestamp rather than replacing it.
        store.setTimestamp(store.getTimestamp() + ts)
    }

    /** Stops the response timeout. */
    fun flush() = bridge.resetTimer()

    /** (Re)starts the response timeout; when it fires, the current label is reported. */
    fun close() = bridge.schedule { load2(label) }

    /**
     * Failures in encoding or delivery are passed to the callback instead of being thrown.
     */
    fun sendBytes(bs: ByteArray, function: (Exception) -> Unit) {
        try {
            registry.deliver(
                    transcoder.encode(bs)
            )
        } catch (exception: Exception) {
            function(exception)
        }
    }

    fun uploadChunk(payload: Payload, channel: MessageChannel, stream: StreamRepository?, onSuccess: ((Value2.LinkedValue) -> Unit)?, onError: (Exception) -> Unit) {
        // The attempt number is both the callback key and the value passed to decode.
        val attempt = counters.atomicCount.incrementAndGet()

        // The callback is stored and the timer started before sending, so a fast reply still finds
        // it.
        onSuccess?.let { handler ->
            addHandler(attempt, handler)
            storeLabel(requestBuilder.convert(payload))
        }

        try {
            val bs = transcoder.decode(payload, attempt)

            channel.send(bs)
            stream?.onBytesSent(bs.size)
        } catch (exception: Exception) {
            onError(exception)
        }
    }

    private fun storeLabel(s: String?) {
        this.label = s
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val session = args[0] as UploadSession
            // Only the sum a + b selects the member, so a = 6, b = 7 gives 13 and calls
            // uploadChunk. Sums with no branch fall through to getLastTimestamp, and setters
            // return Unit.
            return when (a + b) {
                0 -> session.countAttempt()
                1 -> session.transformBytes(args[1] as ByteArray, args[2] as Boolean, args[3] as String)
                2 -> session.getRetryLimit()
                4 -> session.getAttemptCount()
                6 -> session.computeRatio()
                10 -> session.countCompletion()
                11 -> session.getProgress()
                12 -> session.setCount(args[1] as Int)
                13 -> session.uploadChunk(
                    args[1] as Payload, args[2] as MessageChannel, args[3] as StreamRepository?,
                    args[4] as ((Value2.LinkedValue) -> Unit)?, args[5] as (Exception) -> Unit
                )
                17 -> session.flush()
                18 -> session.setProgress(args[1] as Int)
                19 -> session.sendBytes(args[1] as ByteArray, args[2] as (Exception) -> Unit)
                20 -> session.updateTimestamp(args[1] as Long)
                else -> session.getLastTimestamp()
            }
        }
    }
}
