package app.device

import android.content.Context
import android.net.wifi.ScanResult
import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidResponseException
import com.belnevio.MLScoring
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.RootLog
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Repository behind the InMobile facade: collects the requested logs into request envelopes, sends
 * them and reads the checked answers; its token service answers root checks through the detector,
 * and each envelope's other logs come from a new registry of the providers (registries).
 */
class InMobileClient(
    private val rootDetector: RootDetector,
    private val processor: PayloadProcessor,
    private val network: ApiClient,
    private val storage: ConfigHolder,
    private val registries: () -> ProviderRegistry,
) {

    private val json = Json { ignoreUnknownKeys = true }

    private val tokenService = TokenService()

    private val signatureHandler = SignatureHandler()

    private val updateTracker = UpdateTracker()

    private val sigFileStorage = SigFileStorage(storage)

    val mlClient = MlClient()

    fun tokenService(): TokenService = tokenService

    fun signatureHandler(): SignatureHandler = signatureHandler

    /**
     * Builds the envelope of the requested logs and the custom log.
     */
    suspend fun buildPayload(logs: Set<String>, customLog: Map<out String?, String?>?, context: PayloadContext): ByteArray {
        val registry = registries()
        val items = logs.map { PayloadItem(it, collect(it, registry)) }.toMutableList()
        customLog?.let { log ->
            val data = JsonObject(log.entries.filter { it.key != null }.associate { it.key!! to JsonPrimitive(it.value) })
            items.add(PayloadItem(MMEConstants.CUSTOM_INFO_LOG, data))
        }
        return processor.createPayload(items, false, context)
    }

    /**
     * Sends the envelope of the requested logs to serverUrl and returns the checked answer's body.
     */
    suspend fun sendLogs(serverUrl: String, logs: Set<String>, customLog: Map<out String?, String?>?, context: PayloadContext): Map<String, JsonElement> =
        send(serverUrl, buildPayload(logs, customLog, context)).data

    private suspend fun send(url: String, request: ByteArray, contentType: String? = null): ParsedResponse {
        val response = network.postBytes(url, request, contentType)
            ?: throw InvalidResponseException("Empty response from the server")
        return processor.readResponse(response)
    }

    private fun config(): InMobileConfig =
        processor.stateStorage.initParams ?: throw InMobileFailedException("The device is not initialized")

    // A log type without a provider here reports that, as a datum with no provider does; a datum
    // that can't be had reports the reason the registry gives.
    private suspend fun collect(type: String, registry: ProviderRegistry): JsonElement = when (type) {
        MMEConstants.ROOT_INFO_LOG -> json.encodeToJsonElement(RootLog.serializer(), tokenService.submit(false))
        MMEConstants.ROOT_DEEP_INFO_LOG -> json.encodeToJsonElement(RootLog.serializer(), tokenService.submit(true))
        else -> LOG_KEYS[type]?.let { key ->
            val values = registry.collectValues(listOf(key))
            runCatching { toJson(values.getOrThrow(key)) }.getOrElse { error -> errorLog(error.message) }
        } ?: errorLog("No DataProvider found for $type")
    }

    private fun errorLog(message: String?) = buildJsonObject { put("error", message) }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Number -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
        is Iterable<*> -> JsonArray(value.map(::toJson))
        is SensorData -> json.encodeToJsonElement(SensorData.serializer(), value)
        is ScanResult -> buildJsonObject {
            put("ssid", value.SSID)
            put("bssid", value.BSSID)
            put("frequency", value.frequency)
            put("level", value.level)
        }
        else -> JsonPrimitive(value.toString())
    }

    inner class TokenService {
        /**
         * Runs the root check; detectHidden also runs the hidden-root scan.
         */
        suspend fun submit(detectHidden: Boolean): RootLog = rootDetector.detectRoot(detectHidden)
    }

    inner class MlClient {
        /**
         * Asks the log server to score the event and returns its scoring.
         */
        suspend fun getScoringLog(eventType: MMEConstants.MLEventType): MLScoringLog {
            val url = config().logURL ?: throw InMobileFailedException("No log URL provided during setup.")
            val item = PayloadItem(MMEConstants.ML_MODEL, buildJsonObject { put("eventType", eventType.name) })
            val data = send(url, processor.createPayload(listOf(item))).data
            val scoring = data["scoring"] ?: throw InvalidResponseException("Failed to handle scoring payload")
            return MLScoringLog(MMEConstants.ML_MODEL, json.decodeFromJsonElement(MLScoring.serializer(), scoring))
        }
    }

    inner class SignatureHandler {
        suspend fun buildSingleRequest(types: List<String>): ByteArray = request(types)

        suspend fun buildBatchRequest(types: Collection<String>): ByteArray = request(types)

        // The request names the types and the versions stored so far.
        private suspend fun request(types: Collection<String>): ByteArray {
            val item = PayloadItem("signatures", buildJsonObject {
                putJsonArray("types") { types.forEach { add(JsonPrimitive(it)) } }
                rootDetector.getSigFileVersion()?.let { put("rootVersion", it) }
            })
            return processor.createPayload(listOf(item))
        }

        /**
         * Stores each signature file of a checked answer: the root file through the root detector,
         * the others under their type, and the latest versions the server reports.
         */
        suspend fun handleResponse(content: ByteArray?) {
            val data = processor.readResponse(content ?: throw InvalidResponseException("Empty response from the server")).data
            val files = data["signatures"]?.let { json.decodeFromJsonElement(ListSerializer(SignatureData.serializer()), it) }
                ?: throw InvalidResponseException("Failed to handle signature payload")
            files.forEach { file ->
                if (file.type == MMEConstants.ROOT) {
                    rootDetector.saveSigFile(file)
                } else {
                    sigFileStorage.write(file.type + "SigList", file, SignatureData.serializer())
                }
            }
            data["versions"]?.let {
                sigFileStorage.write(SIG_FILE_VERSIONS_KEY, json.decodeFromJsonElement(SigFileVersionsSerializer, it), SigFileVersionsSerializer)
            }
        }
    }

    inner class UpdateTracker {
        /**
         * Records the time of the last full signature update, which the controller's age check reads.
         */
        fun markComplete() {
            storage.putString(SdkController.SIG_LIST_UPDATED_TIME_KEY, System.currentTimeMillis().toString())
        }
    }

    /**
     * Holds the config the app built until the SDK starts with it.
     */
    class ConfigRepository {
        var config: InMobileConfig? = null
            private set

        fun store(context: Context, config: InMobileConfig) {
            ContextSetup.setup(context.applicationContext as android.app.Application)
            this.config = config
        }
    }

    companion object {
        const val SIG_FILE_VERSIONS_KEY = "sigFileVersions"

        // The log types whose data a provider of the registry gives, by the key it collects.
        private val LOG_KEYS = mapOf(
            MMEConstants.WIFI_NEIGHBORS_LOG to DataKeys.wifiScanResults,
            MMEConstants.WIFI_CONNECTION_LOG to AppRuntime.instance.networkInfoId(),
            MMEConstants.SENSOR_INFO_LOG to DataKeys.allSensorData,
            MMEConstants.ACCEL_LOG to DataKeys.accelerometerGyroData,
            MMEConstants.CAMERA_INFO_LOG to AppRuntime.cameraKey(),
            MMEConstants.GPS_LOG to ProviderKeys.location(),
        )

        val configRepository = ConfigRepository()

        fun networkClient(client: InMobileClient): ApiClient = client.network

        fun updateTracker(client: InMobileClient): UpdateTracker = client.updateTracker
    }
}
