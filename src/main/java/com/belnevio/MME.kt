/*
 * Wraps the device SDK behind one object: initialize and isInitialized go straight to the
 * controller, and the inner helper objects reach the controller, client, processor and auth client
 * through the outer instance. Calls that send or build log payloads, and scoreEvent, first check
 * the INMOBILE entitlement; token calls check INAUTHENTICATE; parseResponse only needs
 * initialisation. Log targets come from the StateManager listeners or the server config.
 */
package com.belnevio

import app.device.ApiClient
import app.device.ClientHolder
import app.device.ConfigBuilder
import app.device.Entitlement
import app.device.InMobileClient
import app.device.PayloadContext
import app.device.PayloadProcessor
import app.device.SdkController
import app.device.StateChangeListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.serialization.json.JsonObject

/**
 * Entry point of the InMobile SDK: initialisation goes through the controller, which checks the
 * server keys; every call after it needs an initialised device with the call's entitlement.
 */
class MME(
    private val controller: SdkController,
    val network: ApiClient,
    private val client: InMobileClient,
    private val processor: PayloadProcessor,
    private val authClient: ClientHolder,
) {

    /**
     * Inner instance, so build can use the outer serializer; toLogTypes takes each entry in either
     * form: an enum constant name such as "ACCELEROMETER" becomes its mapped server name, a name
     * already in server form passes as is, and anything else throws InvalidParameterException.
     * Duplicates collapse in the returned set.
     */
    val apiHelper = ApiHelper()

    val inMobile = InMobile()

    val inAuthenticate = InAuthenticate()

    /**
     * Its listener list decides where registerLog sends logs.
     */
    val stateManager = StateManager()

    val payloads = Payloads()

    /**
     * Decoder that ApiHelper.build uses to read the server keys message.
     */
    val serializer = ConfigBuilder().decoder

    /**
     * Every argument is optional and passed unchanged; InMobile.start uses this path with only a
     * stored config.
     */
    suspend fun initialize(
        serverDomain: String? = null,
        serverKeys: InMobileServerKeys? = null,
        installerId: String? = null,
        encryptionAlgo: String? = null,
        inMobileConfig: InMobileConfig? = null,
    ) = controller.initialize(serverDomain, serverKeys, installerId, encryptionAlgo, inMobileConfig)

    fun isInitialized(): Boolean = controller.isInitialized()

    /**
     * Collects the requested logs, sends them to serverUrl and returns the server's checked answer.
     */
    suspend fun sendLogs(
        serverUrl: String,
        logFiles: List<String>,
        extras: Map<String, String>,
        sessionId: String,
        disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
    ): Map<String, Any> {
        // The entitlement is checked before disclosures are stored, so a device without INMOBILE
        // fails with nothing changed.
        controller.checkEntitlements(listOf(Entitlement.INMOBILE))
        // Disclosures are recorded on the controller and also passed in the payload context below.
        controller.setDisclosures(disclosures)
        // toLogTypes throws on an unknown log name before anything is sent; the null third
        // argument is the custom log, which registerLog fills instead.
        return client.sendLogs(serverUrl, apiHelper.toLogTypes(logFiles), null, context(sessionId, extras, disclosures))
    }

    /**
     * Each disclosure key is replaced by its enum constant name, so the context gets String keys;
     * values are kept.
     */
    private fun context(sessionId: String?, extras: Map<String, String>, disclosures: Map<MMEConstants.DISCLOSURES, Boolean>) =
        PayloadContext(sessionId, extras, disclosures.mapKeys { it.key.name })

    inner class ApiHelper {
        /**
         * Log names as the server knows them, from MMEConstants.Logs names or the log names themselves.
         */
        fun toLogTypes(logs: List<String>): Set<String> = logs.map { log ->
            MMEConstants.Logs.values().firstOrNull { it.name == log }?.let(::logName)
                ?: log.takeIf { name -> MMEConstants.Logs.values().any { logName(it) == name } }
                ?: throw InvalidParameterException("Unknown log type: $log")
        }.toSet()

        // An exhaustive when over the enum, so a new Logs constant does not compile until it is
        // given a server name here.
        private fun logName(log: MMEConstants.Logs): String = when (log) {
            MMEConstants.Logs.ACCELEROMETER -> MMEConstants.ACCEL_LOG
            MMEConstants.Logs.ANDROID_MESSAGE_DIGEST -> MMEConstants.AMD_LOG
            MMEConstants.Logs.AUGMENTED_DEVICE_INFO -> MMEConstants.AUGMENTED_DEVICE_INFO_LOG
            MMEConstants.Logs.BATTERY_INFO -> MMEConstants.BATTERY_LOG
            MMEConstants.Logs.BLUETOOTH_INFO -> MMEConstants.BLUETOOTH_LOG
            MMEConstants.Logs.CAMERA_INFO -> MMEConstants.CAMERA_INFO_LOG
            MMEConstants.Logs.DEVICE_ACCESS -> MMEConstants.DEVICE_ACCESS_LOG
            MMEConstants.Logs.DEVICE_INFO -> MMEConstants.DEVICE_INFO_LOG
            MMEConstants.Logs.GPS_LOCATION -> MMEConstants.GPS_LOG
            MMEConstants.Logs.GPS_POLLING_LOCATION -> MMEConstants.POLLING_GPS_LOG
            MMEConstants.Logs.GRANTED_PERMISSIONS -> MMEConstants.GRANTED_PERMISSIONS_LOG
            MMEConstants.Logs.MALWARE_INFO -> MMEConstants.MALWARE_INFO_LOG
            MMEConstants.Logs.NETWORK_DATA_USAGE -> MMEConstants.NET_DATA_USAGE_LOG
            MMEConstants.Logs.POWER_MANAGER -> MMEConstants.POWER_MANAGER_LOG
            MMEConstants.Logs.ROOT_DEEP_INFO -> MMEConstants.ROOT_DEEP_INFO_LOG
            MMEConstants.Logs.ROOT_INFO -> MMEConstants.ROOT_INFO_LOG
            MMEConstants.Logs.SCREEN_INFO -> MMEConstants.SCREEN_INFO_LOG
            MMEConstants.Logs.SENSOR_INFO -> MMEConstants.SENSOR_INFO_LOG
            MMEConstants.Logs.SPOOF_HISTORY -> MMEConstants.SPOOF_HISTORY_LOG
            MMEConstants.Logs.SYSTEM_SETTINGS -> MMEConstants.SYSTEM_SETTINGS_LOG
            MMEConstants.Logs.TELEPHONY_INFO -> MMEConstants.TELEPHONY_LOG
            MMEConstants.Logs.USB_DEVICE -> MMEConstants.USB_DEVICE_LOG
            MMEConstants.Logs.WIFI_CONNECTION -> MMEConstants.WIFI_CONNECTION_LOG
            MMEConstants.Logs.WIFI_NEIGHBOR -> MMEConstants.WIFI_NEIGHBORS_LOG
        }

        /**
         * The config of an account: the server keys message, the application id and the server URL
         * that register and log requests go to.
         */
        fun build(
            accountGuid: String,
            serverKeysMessage: ByteArray,
            applicationId: String?,
            model: String?,
            serverUrl: String?,
            burstUrl: String?,
        ): InMobileConfig {
            // Any exception from decoding or parsing is rethrown as InvalidConfigException with
            // the original as cause.
            val keys = try {
                serializer.deserialize(serverKeysMessage.decodeToString(), InMobileServerKeys.serializer()) as InMobileServerKeys
            } catch (error: Exception) {
                throw InvalidConfigException("Failed to deserialize the server keys", error)
            }
            // serverUrl fills both registerURL and logURL, and automaticUpdateInterval stays null.
            return InMobileConfig(accountGuid, keys, applicationId, model, serverUrl, serverUrl, null, burstUrl)
        }
    }

    inner class InMobile {
        /**
         * Initialises the SDK with the config the app stored.
         */
        suspend fun start(): Map<String, Any?> {
            // With no stored config the call throws InvalidConfigException before the controller
            // is touched.
            val config = InMobileClient.configRepository.config
                ?: throw InvalidConfigException("No config stored")
            controller.initialize(inMobileConfig = config)
            // Reports isInitialized after the call, not a value returned by initialize.
            return mapOf("initialized" to controller.isInitialized())
        }

        /**
         * Sends the custom log with the given logs to the server of the last state listener, or to
         * the config's log URL.
         */
        suspend fun registerLog(logs: Set<String>, customLog: Map<String?, String?>, sessionId: String?): Map<String, Any?> {
            controller.checkEntitlements(listOf(Entitlement.INMOBILE))
            // URL order: the serverUrl of the last listener added, then the config's logURL;
            // lastOrNull gives null on an empty list, so it throws only when both are null.
            val url = stateManager.listeners.lastOrNull()?.serverUrl ?: controller.getServerConfig().logURL
                ?: throw InvalidParameterException("ServerURL parameter is null or empty")
            // Unlike sendLogs, log names are passed unmapped and the context carries only the
            // session id.
            return client.sendLogs(url, logs, customLog, PayloadContext(sessionId))
        }

        /**
         * The ML client's scoring log is returned as is and may be null.
         */
        suspend fun scoreEvent(eventType: MMEConstants.MLEventType): MLScoringLog? {
            controller.checkEntitlements(listOf(Entitlement.INMOBILE))
            return client.mlClient.getScoringLog(eventType)
        }
    }

    inner class InAuthenticate {
        suspend fun refreshToken(token: String): ByteArray {
            controller.checkEntitlements(listOf(Entitlement.INAUTHENTICATE))
            return authClient.refreshToken(token)
        }

        /**
         * The same refresh for a caller that holds its own continuation.
         */
        @JvmName("refreshTokenFrom")
        fun refreshToken(challenge: String, continuation: Continuation<Any?>): Any? {
            // Wraps the suspend refresh in a lambda so it can start on the continuation the caller
            // holds.
            val block: suspend () -> ByteArray = { refreshToken(challenge) }
            // Runs the block on the current thread and returns either the ByteArray, when it ends
            // without suspending, or COROUTINE_SUSPENDED, in which case the result later reaches
            // the given continuation.
            return block.startCoroutineUninterceptedOrReturn(continuation)
        }

        /**
         * Needs INAUTHENTICATE, like refreshToken.
         */
        suspend fun authenticate(message: InAuthenticateMessage, authLink: String, authToken: String): ByteArray {
            controller.checkEntitlements(listOf(Entitlement.INAUTHENTICATE))
            return authClient.authenticate(message, authLink, authToken)
        }
    }

    inner class StateManager {
        /**
         * Insertion order matters: registerLog takes its URL from the last listener added.
         */
        internal val listeners = mutableListOf<StateChangeListener>()

        /**
         * The same server config that registerLog falls back to for its log URL.
         */
        fun getConfig(): InMobileConfig = controller.getServerConfig()

        /**
         * Duplicates are kept; adding a listener again makes that entry the last one.
         */
        fun addListener(listener: StateChangeListener) {
            listeners.add(listener)
        }
    }

    inner class Payloads {
        /**
         * Builds the envelope of the requested logs for the app to send itself.
         */
        suspend fun buildPayload(
            logs: Set<String>?,
            extraParams: Map<String, String>,
            apiKey: String,
            disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
        ): ByteArray {
            controller.checkEntitlements(listOf(Entitlement.INMOBILE))
            // A null log set becomes empty; apiKey joins the extras, and since the right-hand map
            // wins in plus, it replaces any extra already named apiKey.
            return client.buildPayload(logs ?: emptySet(), null, context(null, extraParams + ("apiKey" to apiKey), disclosures))
        }

        /**
         * Builds the envelope of the requested logs with a custom log for the app to send.
         */
        suspend fun send(logs: Set<String>, customLogDataPoints: Map<String, String>): ByteArray {
            controller.checkEntitlements(listOf(Entitlement.INMOBILE))
            // Custom data points go as the custom log, with a default PayloadContext instead of
            // the session, extras and disclosures other calls pass.
            return client.buildPayload(logs, customLogDataPoints, PayloadContext())
        }

        /**
         * Checks an answer the app received and returns its body.
         */
        suspend fun parseResponse(response: ByteArray?): JsonObject {
            // Only initialisation is required here, not an entitlement.
            controller.ensureInitialized()
            // A null response throws InvalidResponseException; otherwise only the data object of
            // the processor's result is returned.
            return processor.readResponse(response ?: throw InvalidResponseException("Empty response from the server")).data
        }
    }
}
