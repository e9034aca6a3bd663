// Stand-in for the device-risk (InMobile) server: takes the SDK's JSON request envelope by HTTP POST on
// 127.0.0.1, checks its digest, its RSA-PSS signature (device key from the request) and its replay window
// (timestamp age, nonce seen once), unwraps the RSA-OAEP AES key, decrypts the AES-GCM body and gunzips
// it, then answers from what the body asks: received logs, event scoring, signature files, InAuthenticate
// device tokens, token refresh with pending messages and message authentication. Answers are signed
// envelopes {payload, signature} with a digest and replay data. Its keys are its own: the vendor did not
// sign them, so the SDK's initialisation refuses them.
package device

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class DeviceRiskServer(private val replayWindowMillis: Long = 5 * 60 * 1000L) : AutoCloseable {

    /** A request the server accepted: its clear header and its decrypted body. */
    class Received(val path: String, val header: JsonObject, val body: JsonObject)

    private val b64 = Base64.getEncoder()
    private val unb64 = Base64.getDecoder()
    private val encryptionKeys: KeyPair = rsaPair()
    private val signingKeys: KeyPair = rsaPair()
    private val seenNonces = mutableSetOf<String>()
    private val tokens = mutableMapOf<String, String>()
    private val pending = mutableMapOf<String, MutableList<JsonObject>>()
    private val sigFiles = mutableMapOf<String, Pair<String, JsonArray>>()

    val received = mutableListOf<Received>()
    val confirmed = mutableListOf<String>()
    val refused = mutableListOf<String>()
    var lastAnswer: ByteArray? = null
        private set

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> handle(exchange) }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    val encryptionPubKey: String get() = b64.encodeToString(encryptionKeys.public.encoded)
    val signingPubKey: String get() = b64.encodeToString(signingKeys.public.encoded)

    /** Holds a signature file of the given type ("root", "malware", "log_config") to serve. */
    @Synchronized
    fun holdSignatureFile(type: String, version: String, entry: JsonArray) {
        sigFiles[type] = version to entry
    }

    /** Queues a message for the device that holds the token. */
    @Synchronized
    fun queueMessage(token: String, message: JsonObject) {
        pending.getOrPut(token) { mutableListOf() }.add(message)
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val request = exchange.requestBody.readBytes()
        val (status, answer) = try {
            200 to answer(exchange.requestURI.path, request)
        } catch (e: Refused) {
            synchronized(this) { refused.add(e.message!!) }
            e.status to e.message!!.toByteArray()
        }
        exchange.sendResponseHeaders(status, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }

    private class Refused(val status: Int, message: String) : Exception(message)

    @Synchronized
    private fun answer(path: String, request: ByteArray): ByteArray {
        val envelope = runCatching { Json.parseToJsonElement(request.decodeToString()).jsonObject }
            .getOrElse { throw Refused(400, "not a JSON envelope") }
        val header = envelope.getValue("header").jsonObject
        val integrity = envelope.getValue("integrity").jsonObject
        val encryptedBody = unb64.decode(envelope.string("encryptedBody"))

        val digest = b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(encryptedBody))
        if (digest != integrity.string("digest")) throw Refused(400, "digest mismatch")

        val devicePublicKey = header.string("publicKey")
        val signed = listOf(digest, header.string("nonce"), header.string("timestamp"), header.string("accountID"))
            .joinToString(".").toByteArray()
        val verifier = pss().apply {
            initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(unb64.decode(devicePublicKey))))
            update(signed)
        }
        if (!verifier.verify(unb64.decode(integrity.string("signature")))) throw Refused(401, "signature invalid")

        val age = System.currentTimeMillis() - Instant.parse(header.string("timestamp")).toEpochMilli()
        if (age !in -replayWindowMillis..replayWindowMillis) throw Refused(409, "outside the replay window")
        if (!seenNonces.add(header.string("nonce"))) throw Refused(409, "nonce replayed")

        val oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
            init(Cipher.DECRYPT_MODE, encryptionKeys.private,
                OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT))
        }
        val aesKey = SecretKeySpec(oaep.doFinal(unb64.decode(header.string("encryptedKey"))), "AES")
        val gcm = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, aesKey, GCMParameterSpec(128, unb64.decode(header.string("iv"))))
        }
        val body = Json.parseToJsonElement(gunzip(gcm.doFinal(encryptedBody)).decodeToString()).jsonObject
        received.add(Received(path, header, body))

        val logs = body["logs"]?.jsonObject ?: JsonObject(emptyMap())
        val answer = buildJsonObject {
            put("status", "received")
            putJsonArray("logs") { logs.keys.forEach { add(JsonPrimitive(it)) } }
            logs["model"]?.let { put("scoring", scoring(devicePublicKey, it.jsonObject.string("eventType"))) }
            logs["signatures"]?.let { signatures(it.jsonObject).forEach { (key, value) -> put(key, value) } }
            logs["inauthenticate"]?.let { inAuthenticate(devicePublicKey, it.jsonObject).forEach { (key, value) -> put(key, value) } }
        }
        return sign(answer).also { lastAnswer = it }
    }

    // Scores an event from the root logs this device sent: 1.0 once one reported a rooted device.
    private fun scoring(device: String, eventType: String): JsonObject {
        val started = System.nanoTime()
        val rooted = received.filter { it.header.string("publicKey") == device }
            .mapNotNull { it.body["logs"]?.jsonObject?.get("root_check_logs")?.jsonObject?.get("rootStatus")?.jsonPrimitive?.content }
            .any { it.startsWith("DEVICE_ROOTED") }
        return buildJsonObject {
            putJsonArray("results") {
                add(buildJsonObject {
                    put("timestamp", Instant.now().toString())
                    put("predictionValue", if (rooted) "1.0" else "0.0")
                    put("processingTime", ((System.nanoTime() - started) / 1_000_000).toInt())
                    put("modelId", 1)
                    put("modelVersion", "1")
                    put("eventType", eventType)
                })
            }
        }
    }

    // Serves the held signature files of the requested types and the latest versions held.
    private fun signatures(request: JsonObject): Map<String, JsonElement> {
        val names = mapOf("ROOT_SIG" to "root", "MW_SIG" to "malware", "LOG_CONFIG" to "log_config")
        val files = buildJsonArray {
            request.getValue("types").jsonArray.map { names[it.jsonPrimitive.content] }.forEach { type ->
                sigFiles[type]?.let { (version, entry) ->
                    add(buildJsonObject { put("type", type); put("version", version); put("entry", entry) })
                }
            }
        }
        val versions = buildJsonObject {
            put("latest_root_version", sigFiles["root"]?.first ?: "")
            put("latest_malware_version", sigFiles["malware"]?.first ?: "")
            put("latest_log_config_version", sigFiles["log_config"]?.first ?: "")
        }
        return mapOf("signatures" to files, "versions" to versions)
    }

    private fun inAuthenticate(device: String, request: JsonObject): Map<String, JsonElement> =
        when (request.string("request")) {
            "device_token" -> {
                val token = request["deviceToken"]?.jsonPrimitive?.content ?: UUID.randomUUID().toString()
                tokens[token] = device
                mapOf("deviceToken" to JsonPrimitive(token))
            }
            "refresh_token" -> {
                val token = request.string("token")
                if (tokens[token] != device) throw Refused(403, "unknown token")
                mapOf("token" to JsonPrimitive(token), "messages" to JsonArray(pending[token].orEmpty().toList()))
            }
            "authenticate" -> {
                val token = request.string("token")
                val messageId = request.string("messageId")
                val queue = pending[token]
                val message = queue?.firstOrNull { it.string("messageId") == messageId }
                    .takeIf { tokens[token] == device }
                if (message == null) {
                    mapOf("status" to JsonPrimitive("unknown_message"))
                } else {
                    queue!!.remove(message)
                    confirmed.add(messageId)
                    mapOf("status" to JsonPrimitive("confirmed"), "messageId" to JsonPrimitive(messageId))
                }
            }
            else -> throw Refused(400, "unknown InAuthenticate request")
        }

    /** A signed answer {payload, signature} for the body, as the SDK reads it. */
    @Synchronized
    fun sign(body: JsonObject): ByteArray {
        val bodyBytes = body.toString().toByteArray()
        val envelope = buildJsonObject {
            put("header", buildJsonObject {
                put("digest", b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(bodyBytes)))
            })
            put("replayDetection", buildJsonObject {
                put("messageId", "1." + UUID.randomUUID())
                put("timestamp", Instant.now().toString())
            })
            put("body", b64.encodeToString(gzip(bodyBytes)))
        }.toString().toByteArray()
        val signature = pss().apply { initSign(signingKeys.private); update(envelope) }.sign()
        return buildJsonObject {
            put("payload", b64.encodeToString(envelope))
            put("signature", buildJsonObject {
                put("publicKey", buildJsonObject { put("keyData", signingPubKey) })
                put("signature", buildJsonObject { put("signatureData", b64.encodeToString(signature)) })
            })
        }.toString().toByteArray()
    }

    private fun JsonObject.string(key: String): String =
        this[key]?.jsonPrimitive?.content ?: throw Refused(400, "missing $key")

    private fun pss(): Signature = Signature.getInstance("RSASSA-PSS").apply {
        setParameter(PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1))
    }

    private fun rsaPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun gzip(data: ByteArray): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(data) } }.toByteArray()

    private fun gunzip(data: ByteArray): ByteArray = GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
}
