/*
 * Defines a closed set of payload kinds, each a plain holder wrapping one value or a fixed group
 * of values; because the interface is sealed, a when over Payload can cover every kind without an
 * else branch.
 */
package com.jallelor.sdk.json

import android.graphics.RectF
import com.jallelor.sdk.cameray.LensFacing
import com.jallelor.sdk.encoder.EncoderBuffer
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.encoder.Encoder
import com.jallelor.sdk.flow.SensorSample
import com.jallelor.sdk.analytics.Analytics
import com.jallelor.sdk.logging.LogEvent
import com.jallelor.sdk.config.SessionState
import org.json.JSONObject

sealed interface Payload {
    class JsonPayload(val core: SessionInfo, val json: JSONObject) : Payload
    /**
     * Carries a frame's bytes with its size, lens, encoder and buffer; as a regular class,
     * equality is by reference, so ByteArray contents are never compared.
     */
    class FrameData(
        val name: String,
        val index: Int,
        val handle: LensFacing,
        val width: Int,
        val encoder: Encoder,
        val height: Int,
        val isFlagged: Boolean,
        val items: List<SensorSample>?,
        val info: EncoderBuffer,
        val boundsA: RectF?,
        val boundsB: RectF?,
        val timestamp: Long?,
        val text: String?,
        val bytes: ByteArray
    ) : Payload

    class WrappedPayload(val wrapped: SessionState) : Payload
    /**
     * Neither number is checked or bounded here.
     */
    class CountedValue(val value: Long, val count: Int) : Payload
    /**
     * The text may be null, unlike in FrameData.name.
     */
    class TextValue(val text: String?) : Payload
    class JsonBody(val json: JSONObject) : Payload
    class DelegatePayload(val delegate: Analytics.Event) : Payload
    class LoggerPayload(val logger: LogEvent) : Payload
}
