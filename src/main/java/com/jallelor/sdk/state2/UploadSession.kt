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
     * Seconds to milliseconds, e.g. 30 becomes 30000.
     */
    private val bridge = TimeoutScheduler(settings.timeoutSeconds * 1000)

    init {
        this.registry.map.put(Value2.LinkedValue::class) { value -> this.removeHandler(value as Value2.LinkedValue) }
    }

    private var label: String? = null

    fun transformBytes(bs: ByteArray, z: Boolean, s: String): ByteArray {
        return store.encode(bs, z, s)
    }

    /** Hands the event to the handler registered under its key and updates the response timeout. */
    private fun removeHandler(event: Value2.LinkedValue) {
        val fn = handlers[event.key]
        handlers.remove(event.key)

        // The entry is removed before this check, so answering the last outstanding request stops
        // the timeout, while any other answer restarts it for the rest.
        if (handlers.isEmpty()) flush() else close()

        // A key with no handler invokes nothing, but the timeout is still updated.
        fn?.invoke(event)
    }

    private fun addHandler(id: Int, function: (Value2.LinkedValue) -> Unit) {
        handlers[id] = function
        close()
    }

    fun getAttemptCount(): Int = counters.attempts

    /**
     * For example, 3 completed of 6 gives 0.25; a count of 0 yields NaN or Infinity instead of
     * throwing.
     */
    fun computeRatio(): Double = counters.completed.toDouble() / counters.count * 0.5

    fun countAttempt() {
        counters.recordAttempt()
    }

    fun countCompletion() {
        counters.recordCompletion()
    }

    fun getLastTimestamp(): Long = store.timestamp

    fun getRetryLimit(): Int = retryLimit

    fun getProgress(): Double = counters.progress

    fun setProgress(intValue: Int) {
        // A percentage becomes a fraction, e.g. 50 becomes 0.5.
        counters.progress = intValue / 100.0
    }

    fun setCount(count: Int) {
        counters.count = count
    }

    fun updateTimestamp(ts: Long) {
        // Adds to the stored value rather than replacing it.
        store.timestamp += ts
    }

    /** Stops the response timeout. */
    fun flush() = bridge.stop()

    /** (Re)starts the response timeout; when it fires, the current label is reported. */
    fun close() = bridge.start { load2(label) }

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
        // Each upload gets a fresh id, which both keys the handler and is passed to decode, so a
        // reply carrying that key reaches this handler.
        val attempt = counters.requestIds.incrementAndGet()

        // Without onSuccess, no handler is kept, the timeout is not started, and the reported
        // label stays unchanged.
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

    private fun storeLabel(s: String) {
        this.label = s
    }
}
