/*
 * Checks what SessionPayload produces for ended sessions: its Parcel round trip, what it carries
 * after a restart, timer entries, dropping an unsent session and encryption for a server key. Most
 * tests drive the recorder through the TordaZa facade and then read the stored payload back from
 * DatabaseHelper under the session key. The payload builder is also called directly with a session
 * built by sessionWithError. Each test starts with consent given and recording stopped.
 */
package com.tordaza.networkmodels.eventcaptured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import com.tordaza.TordaZa;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.models.recording.RecordingSession;
import com.tordaza.models.recording.enums.EventOrigin;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.SdkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SessionPayloadTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CrashHandlers.getInstance().setContext(app);
        TordaZa.consentOptIn();
        // Stops any running recording so each test starts a session of its own.
        TordaZa.stopRecording(true);
    }

    /**
     * Stores one ERROR event from the app before building the session, so the payload has a
     * captured event to include. Locale and device id both hold the key, and the user data and the
     * "tier" property give the payload non-empty fields.
     */
    private RecordingSession sessionWithError(String key) {
        new DatabaseHelper(app).insertCapturedEvent(new CapturedEvent(EventType.ERROR, EventOrigin.APP,
                System.currentTimeMillis(), "Home", Collections.singletonMap("message", "boom")));
        RecordingSession session = new RecordingSession();
        session.locale = key;
        session.deviceId = key;
        session.sessionId = "asi-1";
        session.screenName = "Home";
        session.sdkVersion = "crash-type";
        session.osVersion = "anr-type";
        session.userData = new RevUserData("org", "user", false);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("tier", "gold");
        session.eventMap = properties;
        return session;
    }

    // The Parcel form gives back the same payload: reads follow the write order, and the
    // frame-capture flag is read as written.
    @Test
    public void parcelGivesBackTheSamePayload() {
        SessionPayload payload = new SessionPayload();
        String json = payload.buildPayload(app, sessionWithError(SdkInfo.getSessionKey(app)));
        // Checks that both flags are set before the round trip, so the final comparison also
        // covers them.
        assertTrue(json.contains("\"isHELA\":true") && json.contains("\"frameCapture\":true"));
        Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        SessionPayload copy = SessionPayload.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Compares the copy's JSON with the JSON built from the original, so any field read out of
        // write order would show up as a difference.
        assertEquals(json, SessionPayload.getGson().toJson(copy, SessionPayload.class));
    }

    // The rev user set through the facade is kept in the preferences, so after a restart (the
    // recorder's in-memory copy gone) the ended session's payload still carries it.
    @Test
    public void revUserDataSurvivesARestartIntoThePayload() {
        TordaZa.updateRevUserData("org-9", "user-9", true);
        // Clears the recorder's in-memory copy, so the only source left is what updateRevUserData
        // stored in the preferences.
        CrashHandlers.getInstance().revUserData = null;
        TordaZa.startRecording(app, "app-1", null);
        // The key is read while this session is recording, before stopRecording stores the payload
        // under it.
        String key = SdkInfo.getSessionKey(app);
        TordaZa.stopRecording();
        String stored = new DatabaseHelper(app).getEventsJsonString(key);
        assertTrue(stored.contains("\"revUserId\":\"user-9\"") && stored.contains("\"revOrgId\":\"org-9\""));
    }

    // A timer ended during the session goes once into the stored payload's timings (rtl), read
    // back from the database.
    @Test
    public void endedTimerGoesOnceIntoThePayload() {
        TordaZa.startRecording(app, "app-1", null);
        String key = SdkInfo.getSessionKey(app);
        TordaZa.startTimer("load", new HashMap<>());
        TordaZa.endTimer("load", new HashMap<>());
        TordaZa.stopRecording();
        String stored = new DatabaseHelper(app).getEventsJsonString(key);
        // (?s) lets .* span line breaks. The pattern allows exactly one element in the rtl array,
        // named "load" with numeric start and end times.
        assertTrue(stored.matches("(?s).*\"rtl\":\\[\\{\"name\":\"load\",\"startTime\":\\d+,\"endTime\":\\d+}].*"));
    }

    // A background session of app version "2" that was never uploaded is dropped with its file
    // and stored events.
    @Test
    public void unsentBackgroundSessionOfVersionTwoIsDropped() throws Exception {
        String key = SdkInfo.getSessionKey(app);
        RecordingSession session = sessionWithError(key);
        session.appVersion = "2";
        // Creates a file at the session's key path so the test can check that building the payload
        // deletes it.
        new File(key).getParentFile().mkdirs();
        new File(key).createNewFile();
        // No payload is built for this session; the file and the captured events are removed
        // instead.
        assertNull(new SessionPayload().buildPayload(app, session));
        assertFalse(new File(key).exists());
        assertNull(new DatabaseHelper(app).getCapturedEvents(key));
    }

    // With an app config holding the server's key, the ended session's payload is stored
    // encrypted; the server opens it with the client key kept for the session.
    @Test
    public void payloadIsStoredEncryptedForTheServerKey() throws Exception {
        // A P-256 key pair plays the server's part; only its public key goes into the app config.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair server = generator.generateKeyPair();
        String serverKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP);
        // commit writes synchronously, so the config is in the preferences before startRecording
        // reads it.
        app.getSharedPreferences("TordaZa", 0).edit().putString("appConfig",
                "{\"setting\":{\"observability\":{\"android\":{}},\"cipher\":{\"key\":\"" + serverKey + "\"}}}").commit();
        try {
            TordaZa.startRecording(app, "app-1", null);
            String key = SdkInfo.getSessionKey(app);
            TordaZa.logEvent("purchase", new HashMap<>());
            TordaZa.stopRecording();
            DatabaseHelper database = new DatabaseHelper(app);
            String stored = database.getEventsJsonString(key);
            // The plain event name must not appear in the stored text.
            assertFalse(stored.contains("purchase"));

            // The client's public key is stored URI-encoded Base64 of its X.509 encoding, so both
            // layers are undone before it is parsed.
            byte[] clientKey = Base64.decode(Uri.decode(database.getClientPublicKey(key)), Base64.NO_WRAP);
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(server.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(clientKey)), true);
            // SHA-256 of the ECDH shared secret gives the 32-byte AES key.
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            byte[] sealed = Base64.decode(Uri.decode(stored), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes of the sealed data are the GCM nonce; the rest is ciphertext
            // followed by the 128-bit tag.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
            String json = new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
            assertTrue(json.contains("purchase"));
        } finally {
            // Removes the config even if an assertion fails, so later tests record without
            // encryption.
            app.getSharedPreferences("TordaZa", 0).edit().remove("appConfig").commit();
        }
    }
}
