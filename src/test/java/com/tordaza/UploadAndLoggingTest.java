/*
 * Covers what leaves the device: crash and ANR logs, pending session zips and log lines, which go
 * out through UEUploadWorker jobs or LoggerManager to a TordaZaServerStub. The server's URL
 * replaces UploadClient.baseUrl and LogIntakeRequest.intakeUrl. Tests drive WorkManager by idling
 * the main looper and sleeping in short rounds, then check what the server received and the
 * session rows in DatabaseHelper. pendingSessionZip creates the zip and row an upload works on.
 * runEnqueuedUploads waits for the jobs' end states, and waitFor waits for a request count.
 */
package com.tordaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.tordaza.database.DatabaseHelper;
import com.tordaza.detectors.AnrDetector;
import com.tordaza.logging.LoggerManager;
import com.tordaza.models.ondemand.OnDemandSessionType;
import com.tordaza.network.LogIntakeRequest;
import com.tordaza.network.UploadClient;
import com.tordaza.services.UEUploadWorker;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.LoggingUtils;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubs.android.AppProcess;
import stubs.tordaza.TordaZaServerStub;

@RunWith(RobolectricTestRunner.class)
public class UploadAndLoggingTest {

    private Application app;
    private TordaZaServerStub server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // CrashHandlers keeps a context of its own, so it is set here as well as AppContext's
        // before any crash is handled.
        CrashHandlers.getInstance().setContext(app);
        TordaZa.consentOptIn();
        TordaZa.stopRecording(true);
        // The upload client and the log intake are both pointed at this server, so the requests
        // these tests cause reach it and show up in its received list.
        server = new TordaZaServerStub();
        UploadClient.baseUrl = server.getBaseUrl();
        LogIntakeRequest.intakeUrl = server.getBaseUrl() + "api/v2/logs";
        // the device's network is validated: WorkManager runs the uploads, which wait for a connection
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Marks a new capabilities object as validated and installs it for the active network.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        AppProcess.start();
    }

    @After
    public void tearDown() {
        // Closes the server after each test.
        server.close();
    }

    /**
     * Writes a four-byte file at the current session key plus ".zip", creating the key's parent
     * folders first. It then saves an on-demand session row for that key, giving
     * processAllOnDemandSessions a pending zip to act on, and returns the key for the checks.
     */
    private String pendingSessionZip() throws Exception {
        String key = SdkInfo.getSessionKey(app);
        new File(key).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(key + ".zip")) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        new DatabaseHelper(app).saveOnDemandSession(null, key);
        return key;
    }

    /**
     * Waits until WorkManager has run each UEUploadWorker job that UploadScheduler enqueued; gives the
     * result each returned (retry: enqueued again after one run).
     */
    private List<ListenableWorker.Result> runEnqueuedUploads() throws Exception {
        List<ListenableWorker.Result> results = new ArrayList<>();
        // Polls up to 600 rounds of 50 ms, about 30 s; each round idles the main looper, sleeps,
        // and rebuilds the results from the jobs tagged with UEUploadWorker's class name. The loop
        // ends once at least one job exists and none maps to null. If no job is ever tagged, it
        // runs every round and returns an empty list.
        for (int i = 0; i < 600 && (results.isEmpty() || results.contains(null)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            results.clear();
            for (WorkInfo job : WorkManager.getInstance(app).getWorkInfosByTag(UEUploadWorker.class.getName()).get()) {
                // SUCCEEDED and FAILED keep the job's output data. An ENQUEUED job counts as retry
                // only after a run, so runAttemptCount 0 maps to null and 1 maps to retry(). Any
                // other state maps to null.
                results.add(job.getState() == WorkInfo.State.SUCCEEDED ? ListenableWorker.Result.success(job.getOutputData())
                        : job.getState() == WorkInfo.State.FAILED ? ListenableWorker.Result.failure(job.getOutputData())
                        : job.getState() == WorkInfo.State.ENQUEUED && job.getRunAttemptCount() > 0 ? ListenableWorker.Result.retry() : null);
            }
        }
        return results;
    }

    private void waitFor(int count) throws InterruptedException {
        // Gives up after 100 rounds of 50 ms, about 5 s, without failing, so callers must check
        // the received list themselves.
        for (int i = 0; i < 100 && server.getReceived().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    // C6: a thread dying of an uncaught exception while recording leaves a crash log and a
    // pending CRASH row.
    @Test
    public void uncaughtExceptionWritesCrashLog() throws Exception {
        TordaZa.startRecording(app, "app-1", null);
        // The exception goes uncaught on a new thread, so the installed uncaught-exception handler
        // runs. join waits for that handler before the recording is stopped.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        TordaZa.stopRecording();
        File[] logs = new File(app.getFilesDir(), "TordaZa/Crash Logs").listFiles();
        // Exactly one crash log file is expected.
        assertEquals(1, logs.length);
        // Derives the session key from the log's file name: a file "X.log" gives the files folder
        // + "/TordaZa/X_cr".
        String key = app.getFilesDir().getAbsolutePath() + "/TordaZa/" + logs[0].getName().replace(".log", "_cr");
        DatabaseHelper database = new DatabaseHelper(app);
        assertEquals(OnDemandSessionType.CRASH, database.getSessionType(key));
    }

    // C6 + C8: a crash log goes out through UploadScheduler and UEUploadWorker with the Bearer token.
    @Test
    public void crashLogIsUploadedWithBearerToken() throws Exception {
        TordaZa.updateRevUserToken("tok-1");
        // Calls the handler directly on the test thread rather than crashing a thread, so the test
        // carries on afterwards.
        CrashHandlers.getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        TordaZa.processAllOnDemandSessions();
        runEnqueuedUploads();
        // The request can reach the server after the job's state is read, so the test also polls
        // up to 100 rounds for a "crash.upload" request.
        for (int i = 0; i < 100 && server.upload("crash.upload").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        TordaZaServerStub.Received crash = server.upload("crash.upload").get(0);
        assertEquals("Bearer tok-1", crash.getHeaders().get("authorization"));
        boolean hasLog = false;
        // Any part named crashLogMultipartFile whose text contains "boom" satisfies the check.
        for (TordaZaServerStub.Part part : crash.getParts()) {
            hasLog |= "crashLogMultipartFile".equals(part.getName())
                    && new String(part.getContent(), StandardCharsets.UTF_8).contains("boom");
        }
        assertTrue(hasLog);
    }

    // C6: a hung main thread while recording leaves an ANR log with the main thread's stack; it
    // goes out through UEUploadWorker with the Bearer token.
    @Test
    public void anrIsCapturedAndUploaded() throws Exception {
        TordaZa.updateRevUserToken("tok-1");
        // With a 200 ms timeout, the 700 ms sleep on the test thread keeps the main thread busy
        // long enough to be reported, since Robolectric runs the test as the main thread.
        AnrDetector.timeoutMillis = 200L;
        try {
            TordaZa.startRecording(app, "app-1", null);
            Thread.sleep(700);
        } finally {
            TordaZa.stopRecording();
            // The timeout field is static and shared by later tests, so the finally restores 5000
            // ms whatever happens.
            AnrDetector.timeoutMillis = 5000L;
        }
        File[] logs = new File(app.getFilesDir(), "TordaZa/Anr Logs").listFiles();
        assertEquals(1, logs.length);
        // The "doesANROccurred" flag is expected to be set in the "TordaZa" preferences.
        assertTrue(app.getSharedPreferences("TordaZa", 0).getBoolean("doesANROccurred", false));
        TordaZa.processAllOnDemandSessions();
        runEnqueuedUploads();
        TordaZaServerStub.Received anr = server.upload("anr.upload").get(0);
        assertEquals("Bearer tok-1", anr.getHeaders().get("authorization"));
        // Starts from the first part's text and switches to the crashLogMultipartFile part when
        // one is present.
        String log = new String(anr.getParts().get(0).getContent(), StandardCharsets.UTF_8);
        for (TordaZaServerStub.Part part : anr.getParts()) {
            if ("crashLogMultipartFile".equals(part.getName())) {
                log = new String(part.getContent(), StandardCharsets.UTF_8);
            }
        }
        // The main thread was the test thread, so its stack holds this test method's name.
        assertTrue(log.contains("anrIsCapturedAndUploaded"));
        // The ANR log file is expected to be deleted once it has been sent.
        assertTrue(!logs[0].exists());
    }

    // C3 + C8: session properties and timings are kept with the ended session's payload in SQLite
    // and sent with its zip.
    @Test
    public void sessionPropertiesAreStoredAndSent() throws Exception {
        TordaZa.updateRevUserToken("tok-1");
        TordaZa.startRecording(app, "app-1", null);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("tier", "gold");
        TordaZa.addSessionProperties(properties);
        TordaZa.startTimer("checkout", new HashMap<>());
        TordaZa.endTimer("checkout", new HashMap<>());
        // The zip and row are made before stopRecording. After the stop, the row's events JSON is
        // expected to hold the session properties.
        String key = pendingSessionZip();
        TordaZa.stopRecording();
        assertTrue(new DatabaseHelper(app).getEventsJsonString(key).contains("\"userProperties\":{\"tier\":\"gold\"}"));
        TordaZa.processAllOnDemandSessions();
        runEnqueuedUploads();
        String requestJson = null;
        // Reads the requestJson part of the first "sessions.upload" request. The properties and
        // the "checkout" timer are expected inside it.
        for (TordaZaServerStub.Part part : server.upload("sessions.upload").get(0).getParts()) {
            if ("requestJson".equals(part.getName())) {
                requestJson = new String(part.getContent(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(requestJson.contains("\"tier\":\"gold\""));
        assertTrue(requestJson.contains("\"rtl\":[{\"name\":\"checkout\""));
    }

    // C5 + C8: a pending session zip goes out with the Bearer token; the sent session is closed
    // and its zip deleted.
    @Test
    public void pendingSessionIsUploadedAndClosed() throws Exception {
        TordaZa.updateRevUserToken("tok-1");
        String key = pendingSessionZip();
        TordaZa.processAllOnDemandSessions();
        // Exactly one job is expected, ending in success with no output data, which is what
        // Result.success() holds.
        assertEquals(Collections.singletonList(ListenableWorker.Result.success()), runEnqueuedUploads());
        TordaZaServerStub.Received session = server.upload("sessions.upload").get(0);
        assertEquals("Bearer tok-1", session.getHeaders().get("authorization"));
        assertTrue(!new File(key + ".zip").exists());
        DatabaseHelper database = new DatabaseHelper(app);
        database.openDatabase();
        // Status 3 is expected after a successful upload. Compare 4 after a discard and 0 after a
        // refused upload.
        assertEquals(3, database.getSessionStatus(key));
        database.closeDatabase();
    }

    // C5: an ended session kept past the retention period is discarded with its zip, not sent.
    @Test
    public void endedSessionPastRetentionIsDiscarded() throws Exception {
        TordaZa.updateRevUserToken("tok-1");
        TordaZa.startRecording(app, "app-1", null);
        String key = pendingSessionZip();
        TordaZa.stopRecording();
        // The 5 ms sleep makes the ended session older than the 1 ms retention set next.
        Thread.sleep(5);
        long retention = CrashHandlers.retentionPeriodMs;
        // retentionPeriodMs is static, so the finally puts the old value back for later tests.
        CrashHandlers.retentionPeriodMs = 1L;
        try {
            TordaZa.processAllOnDemandSessions();
        } finally {
            CrashHandlers.retentionPeriodMs = retention;
        }
        assertTrue(!new File(key + ".zip").exists());
        DatabaseHelper database = new DatabaseHelper(app);
        database.openDatabase();
        assertEquals(4, database.getSessionStatus(key));
        database.closeDatabase();
    }

    // C8 error path: without a token the server refuses, the session stays pending for a retry.
    @Test
    public void refusedUploadKeepsSessionPending() throws Exception {
        // With no token, the one job is expected to be enqueued again after running. The server is
        // expected to receive nothing, and the zip and status 0 are expected to stay.
        TordaZa.updateRevUserToken(null);
        String key = pendingSessionZip();
        TordaZa.processAllOnDemandSessions();
        assertEquals(Collections.singletonList(ListenableWorker.Result.retry()), runEnqueuedUploads());
        assertTrue(server.getReceived().isEmpty());
        assertTrue(new File(key + ".zip").exists());
        DatabaseHelper database = new DatabaseHelper(app);
        database.openDatabase();
        assertEquals(0, database.getSessionStatus(key));
        database.closeDatabase();
    }

    // C9: with a logging secret set, a log line reaches the intake.
    @Test
    public void logLineReachesIntakeWithSecret() throws Exception {
        // The secret is saved Base64-encoded. The request is expected to carry the decoded
        // "dd-key" in its dd-api-key header.
        LoggingUtils.getInstance().setLoggingSecret(Base64.encodeToString("dd-key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Logs at error level through LoggerManager; waitFor(1) then waits for the single request
        // this should cause.
        LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("UploadAndLoggingTest", "hello intake"));
        waitFor(1);
        TordaZaServerStub.Received log = server.getReceived().get(0);
        assertEquals("dd-key", log.getHeaders().get("dd-api-key"));
        assertTrue(log.getJson().contains("hello intake"));
    }

    // C9: without a secret nothing is sent.
    @Test
    public void nothingSentWithoutSecret() throws Exception {
        // With the saved secret emptied, waitFor(1) runs its full 5 s, and the server is expected
        // to have received nothing.
        SessionUtils.saveLoggingSecret(app, "");
        LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("UploadAndLoggingTest", "quiet"));
        waitFor(1);
        assertTrue(server.getReceived().isEmpty());
    }
}
