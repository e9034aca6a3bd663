/*
 * Runs the device SDK's jobs against a local DeviceRiskServer through DeviceSdkFixture. Most tests
 * first show a job refused with "The device is not initialized", then call storeStateBelowTheGate
 * to store init parameters and a device key. After that they drive the client, processor and
 * network directly. Initialising through the key check fails verification, so storing the state
 * directly is how requests reach the server here. Responses go through
 * PayloadProcessor.readResponse, which checks signature, message id and age, and the server
 * records what it received for the assertions.
 */
package app.device

import com.belnevio.InAuthenticateMessage
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.InvalidResponseException
import com.belnevio.MMEConstants
import device.DeviceRiskServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRiskJobsTest {

    private lateinit var server: DeviceRiskServer
    private lateinit var sdk: DeviceSdkFixture

    /**
     * A new server and fixture for each test keep received messages and seen message ids apart;
     * the server is closed after each test.
     */
    @Before
    fun setUp() {
        server = DeviceRiskServer()
        sdk = DeviceSdkFixture(server)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Runs a suspend call and asserts that it fails with the uninitialised-device error.
     */
    private fun refusedBehindTheGate(call: suspend () -> Unit) {
        val error = assertThrows(InMobileFailedException::class.java) { runBlocking { call() } }
        assertEquals("The device is not initialized", error.message)
    }

    @Test
    fun appInitialisationWithStandInKeysIsRefusedByTheVendorKeyCheck() = runBlocking {
        // The bundle carries the server's own public keys with a signature field that the key
        // check rejects.
        val keys = """{"encryptionPubKey":"${server.encryptionPubKey}","encryptionPubKeyType":"RSA","signature":"bm90IHNpZ25lZA==",
            "signatureType":"RSA","signingPubKey":"${server.signingPubKey}","signingPubKeyType":"RSA"}"""
        val initializer = InMobileInitializer(sdk.app, sdk.mme, "obtevia-device-account", keys.toByteArray(), "com.obtevia", server.url)

        // The initializer runs in the runBlocking scope. It must fail after storing the log URL,
        // without marking the SDK initialised or sending any request.
        val error = assertThrows(InMobileFailedException::class.java) { runBlocking { initializer(this) } }
        assertEquals("Failed to verify the server keys", error.message)
        assertEquals(server.url, InMobileClient.configRepository.config?.logURL)
        assertFalse(sdk.mme.isInitialized())
        assertEquals(emptyList<DeviceRiskServer.Received>(), server.received)
    }

    @Test
    fun customEventLogIsSent() = runBlocking {
        val event = mapOf("action" to "transfer", "amount" to "25")
        // Both the uploader and the log coroutine are refused while no state is stored.
        refusedBehindTheGate { CustomLogUploader(event, sdk.mme).upload() }
        refusedBehindTheGate { RegisterLogCoroutine(server.url + "/logs", mapOf("a" to "b"), sdk.mme, "s1")(this) }

        sdk.storeStateBelowTheGate()
        // An empty log-type set plus an event map sends only the custom info log, as the answer's
        // logs list confirms.
        val answer = sdk.client.sendLogs(server.url + "/logs", emptySet(), event, PayloadContext("session-1"))

        assertEquals(listOf(MMEConstants.CUSTOM_INFO_LOG), answer.getValue("logs").jsonArray.map { it.jsonPrimitive.content })
        val received = server.received.single()
        // The session id from PayloadContext travels in the envelope header, and the event arrives
        // as a JSON object of strings under logs.event.
        assertEquals("session-1", received.header.getValue("sessionId").jsonPrimitive.content)
        assertEquals(JsonObject(event.mapValues { JsonPrimitive(it.value) }), received.body.getValue("logs").jsonObject["event"])
    }

    @Test
    fun deviceTokenChallengeAndMessageAuthenticationRoundTrip() = runBlocking {
        refusedBehindTheGate { PendingMessagesFetcher(sdk.mme, "token", server.url + "/inauthenticate")(this) }
        // Passing false with a token makes DeviceTokenRequestCoroutine throw
        // InvalidParameterException.
        assertThrows(InvalidParameterException::class.java) {
            runBlocking { DeviceTokenRequestCoroutine(false, "token", sdk.authClient, emptyMap())() }
        }

        sdk.storeStateBelowTheGate()
        // The token request carries the channel extra. Posting it to /inauthenticate yields a
        // device token in the verified response data.
        val tokenRequest = DeviceTokenRequestCoroutine(true, null, sdk.authClient, mapOf("channel" to "push"))()
        val issued = sdk.processor.readResponse(sdk.network.postBytes(server.url + "/inauthenticate", tokenRequest)!!)
        val token = issued.data.getValue("deviceToken").jsonPrimitive.content
        assertEquals("push", server.received.last().body.getValue("extras").jsonObject.getValue("channel").jsonPrimitive.content)

        // Queues a message for that token. refreshToken then fetches it, and the facade serializer
        // decodes the array found under INAUTHENTICATE_MESSAGES.
        server.queueMessage(token, kotlinx.serialization.json.Json.parseToJsonElement(
            """{"messageId":"m1","ts":5,"message":{"text":"Approve the login?"},"confirmationID":"c1"}""").jsonObject)
        val refresh = sdk.authClient.refreshToken(token)
        val pending = sdk.processor.readResponse(
            sdk.network.postBytes(server.url + "/inauthenticate", refresh, MMEConstants.TYPE_INAUTHENTICATE)!!).data
        val messages = sdk.mme.serializer.deserialize(
            pending.getValue(MMEConstants.INAUTHENTICATE_MESSAGES).toString(),
            ListSerializer(InAuthenticateMessage.serializer())) as List<InAuthenticateMessage>
        assertEquals("Approve the login?", messages.single().message.fields.getValue("text").jsonPrimitive.content)

        // Answering the message returns status confirmed, and the server records m1 as confirmed.
        val answer = sdk.authClient.authenticate(messages.single(), server.url + "/authenticate", token)
        assertEquals("confirmed", sdk.processor.readResponse(answer).data.getValue("status").jsonPrimitive.content)
        assertEquals(listOf("m1"), server.confirmed)
    }

    @Test
    fun signatureFilesSyncAndAreStored() = runBlocking {
        sdk.storeStateBelowTheGate()
        val su = kotlinx.serialization.json.Json.parseToJsonElement(
            """[{"su":[{"name":"/sbin/su"}]},{"hiders":[]},{"related_apps":[]}]""").jsonArray
        // The server holds version 7 of a root list and version 3 of an empty malware list; the
        // sync requests MW_SIG, ROOT_SIG and LOG_CONFIG.
        server.holdSignatureFile("root", "7", su)
        server.holdSignatureFile("malware", "3", kotlinx.serialization.json.JsonArray(emptyList()))

        ConfigSyncLambda(mutableSetOf("MW_SIG", "ROOT_SIG", "LOG_CONFIG"), sdk.client, server.url + "/sig", sdk.config)()

        // Two requests reach the server, although three types were passed to the sync.
        assertEquals(2, server.received.size)
        assertEquals("7", sdk.rootDetector.getSigFileVersion())
        val malware = StorageIo.read(SigFileStorage(sdk.storage), "malwareSigList", SignatureData.serializer())
        assertEquals("3", malware?.version)
        val versions = StorageIo.read(SigFileStorage(sdk.storage), InMobileClient.SIG_FILE_VERSIONS_KEY, SigFileVersionsSerializer)
        // The stored versions record holds root 7, malware 3 and an empty third field.
        assertEquals(SigFileVersionsData("7", "3", ""), versions)
        // The update tracker marked the full sync, so the signature list is not older than a day.
        assertFalse(sdk.controller.hasDisclosure(1))
    }

    @Test
    fun replayedTamperedAndExpiredAnswersAreRefused() = runBlocking {
        sdk.storeStateBelowTheGate()
        sdk.client.sendLogs(server.url + "/logs", emptySet(), mapOf("k" to "v"), PayloadContext())
        // Reading the last answer again fails, because sendLogs already consumed its message id.
        val replayed = assertThrows(InvalidResponseException::class.java) { runBlocking { sdk.processor.readResponse(server.lastAnswer!!) } }
        assertEquals("Replay detection duplicate message ID", replayed.message)

        val fresh = server.sign(JsonObject(mapOf("status" to JsonPrimitive("received"))))
        // Adding a space before "header" inside the decoded envelope changes the signed bytes but
        // not the JSON meaning, so only the signature check can reject it.
        val tampered = fresh.decodeToString().let { wire ->
            val payload = kotlinx.serialization.json.Json.parseToJsonElement(wire).jsonObject.getValue("payload").jsonPrimitive.content
            val envelope = String(java.util.Base64.getDecoder().decode(payload)).replace("\"header\"", " \"header\"")
            wire.replace(payload, java.util.Base64.getEncoder().encodeToString(envelope.toByteArray()))
        }
        val forged = assertThrows(InvalidResponseException::class.java) { runBlocking { sdk.processor.readResponse(tampered.toByteArray()) } }
        assertEquals("Failed to validate response payload signature", forged.message)

        // After this update and a 5 ms sleep, the fresh answer, whose id was never read, is
        // refused as expired rather than as a replay.
        sdk.remoteConfig.update(null, true, 1L)
        Thread.sleep(5)
        val expired = assertThrows(InvalidResponseException::class.java) { runBlocking { sdk.processor.readResponse(fresh) } }
        assertEquals("Replay detection message expired", expired.message)
    }

    @Test
    fun signatureSyncJobStartsBehindTheGate() = runBlocking {
        val processor = CollectionProcessor(sdk.client, sdk.controller, sdk.mme.stateManager, sdk.storage)
        // With no requested types, the job returns an empty map without reaching the
        // initialisation check.
        assertEquals(emptyMap<String, String>(), NetworkInfoCollectorJob(emptyList(), processor, null).run(this))

        sdk.storeStateBelowTheGate()
        // Even with the state stored, a job requesting ROOT_SIG is refused, and the server sees no
        // request.
        refusedBehindTheGate { NetworkInfoCollectorJob(listOf(MMEConstants.ROOT_SIG), processor, 1).run(this) }
        assertEquals(emptyList<DeviceRiskServer.Received>(), server.received)
    }

    @Test
    fun serverReportsDecodeThroughTheFacadeSerializer() {
        // Reports decode by their type field: response_delta becomes ResponseDelta with its apps
        // additions kept, and error becomes ErrorResponse.
        val reports = sdk.mme.serializer.deserialize(
            """[{"type":"response_delta","data":{"apps":{"additions":{"com.example.bank":["42"]}},"dexApps":null}},
               {"type":"error","data":{"code":7}}]""",
            ListSerializer(PolymorphicSerializer(UbaReport::class))) as List<*>

        val delta = (reports[0] as ResponseDelta).data
        assertEquals(mapOf("com.example.bank" to listOf("42")), delta.apps?.additions)
        assertNull(delta.applications)
        assertTrue(reports[1] is ErrorResponse)
    }

    @Test
    fun registrationResultsOfUnlistedTypesAreRefused() {
        val results = PolymorphicSerializer(RegistrationResult::class)
        // Only subtypes registered for RegistrationResult decode; fingerprint_event is not one of
        // them, so the serializer throws.
        val enrollment = sdk.mme.serializer.deserialize("""{"type":"update_inauthenticate_enrollment","data":{}}""", results)
        assertTrue(enrollment is UpdateInAuthenticateEnrollment)

        assertThrows(SerializationException::class.java) {
            sdk.mme.serializer.deserialize("""{"type":"fingerprint_event","data":{}}""", results)
        }
    }
}
