/*
 * Converts between the protobuf Envelope bytes exchanged with the server and the SDK's message and
 * payload types. encode parses incoming bytes and maps the envelope's set message to a
 * ServerMessage, a reply key or Sentinel. decode works the other way: it wraps one Payload in a
 * fresh envelope tagged with a request id. Structured parts such as frame metadata, session info
 * and telemetry travel as JSON text inside string fields.
 */
package com.jallelor.sdk.platform

import android.content.Context
import com.google.protobuf.ByteString
import com.jallelor.sdk.connection.EncodingException
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.json.EncodedPayload
import com.jallelor.sdk.json.JsonMapper
import com.jallelor.sdk.json.Payload
import com.jallelor.sdk.json.Value2
import com.jallelor.sdk.connection.ProtoJsonConverter
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass
import com.jallelor.sdk.network.model.proto.EnvelopeOuterClass.Envelope
import com.jallelor.sdk.protocol.ServerMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns payloads into the protobuf envelopes the liveness server reads, and the server's
 * envelopes back into messages.
 */
class ContextDeviceInfo(private val context: Context) : com.jallelor.sdk.static_codec.ByteTransformer {

    override fun encode(data: ByteArray): EncodedPayload {
        val envelope = try {
            Envelope.parseFrom(data)
        } catch (e: Exception) {
            // Any parse exception becomes EncodingException with the original as its cause. An
            // empty array still parses, into an envelope with no message set, and ends up as
            // Sentinel.
            throw EncodingException("Unreadable server message", e)
        }
        // Any case not listed below, including an envelope with no message set, yields Sentinel
        // instead of failing.
        return when (envelope.messageCase) {
            // Protobuf returns an empty string for an unset string field, so ifEmpty turns both
            // unset and empty reasons into null.
            Envelope.MessageCase.RESULT -> envelope.result.let { ServerMessage.Result(it.passed, it.reason.ifEmpty { null }, it.id) }
            Envelope.MessageCase.ABORT -> ServerMessage.Abort(envelope.abort.reason.ifEmpty { null })
            Envelope.MessageCase.PROGRESS -> ServerMessage.Progress(envelope.progress.percent)
            // A reply carries nothing but the key.
            Envelope.MessageCase.REPLY -> Value2.LinkedValue(envelope.reply.key)
            else -> JsonMapper.Sentinel
        }
    }

    override fun decode(payload: Payload, mode: Int): ByteArray {
        // mode becomes the envelope's request id, whatever the payload type.
        val envelope = Envelope.newBuilder().setRequestId(mode)
        // Each branch sets one message field. Frame metadata is JSON text in which samples is the
        // item count (0 when items is null) and face tells whether boundsA is present. A null
        // abort text is sent as an empty string, and the frame bytes are copied into a ByteString.
        when (payload) {
            is Payload.JsonPayload -> envelope.setClientStart(
                EnvelopeOuterClass.ClientStart.newBuilder()
                    .setToken(payload.core.token)
                    .setSessionInfo(sessionInfo(payload.core).toString())
                    .setClientInfo(payload.json.toString())
            )
            is Payload.FrameData -> envelope.setFrame(
                EnvelopeOuterClass.VideoFrame.newBuilder()
                    .setToken(payload.name)
                    .setSequence(payload.index)
                    .setFrameNumber(payload.height)
                    .setLast(payload.isFlagged)
                    .setMeta(
                        JSONObject()
                            .put("camera", payload.handle.name)
                            .put("camera_index", payload.width)
                            .put("frame_type", payload.encoder.name)
                            .put("codec", payload.info.codecName)
                            .put("timestamp", payload.timestamp)
                            .put("label", payload.text)
                            .put("samples", payload.items?.size ?: 0)
                            .put("face", payload.boundsA != null)
                            .toString()
                    )
                    .setData(ByteString.copyFrom(payload.bytes))
            )
            is Payload.CountedValue -> envelope.setAck(ProtoJsonConverter.createAckMessage(payload.value, payload.count))
            is Payload.TextValue -> envelope.setText(
                EnvelopeOuterClass.TextMessage.newBuilder()
                    .setCode(EnvelopeOuterClass.ErrorCode.CLIENT_ABORT)
                    .setText(payload.text ?: "")
            )
            is Payload.WrappedPayload -> envelope.setMetrics(json(ProtoJsonConverter.configToJson(payload.wrapped)))
            is Payload.JsonBody -> envelope.setJson(json(payload.json))
            is Payload.DelegatePayload -> envelope.setEvent(json(
                JSONObject().put("name", payload.delegate.name).put("properties", payload.delegate.properties)
            ))
            is Payload.LoggerPayload -> envelope.setLog(json(
                JSONObject().put("message", payload.logger.message).put("level", payload.logger.level.name)
            ))
        }
        // Serializes the envelope in protobuf's wire format.
        return envelope.build().toByteArray()
    }

    /**
     * Shared by the metrics, JSON, event and log branches; the object goes in as its JSON text.
     */
    private fun json(json: JSONObject) = EnvelopeOuterClass.JsonMessage.newBuilder().setJson(json.toString())

    /**
     * Lists become JSON arrays, and environment and assurance levels are sent by enum name, so the
     * server receives strings.
     */
    private fun sessionInfo(info: SessionInfo): JSONObject = JSONObject()
        .put("tablet", info.isTablet)
        .put("environment", info.environment().name)
        .put("key_type", info.keyTypeNumber())
        .put("public_key", info.encodedPublicKey())
        .put("signature", info.encodedSignature())
        .put("sensors", JSONArray(info.sensorFlags().toList()))
        .put("camera", JSONArray(info.cameraConfigValues().toList()))
        .put("assurance_levels", JSONArray(info.assuranceLevels().map { it.name }))
        .put("enabled", info.isEnabled)
}
