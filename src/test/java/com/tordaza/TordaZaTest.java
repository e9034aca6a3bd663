/*
 * Exercises the TordaZa facade under Robolectric: SDK start-up from the content provider,
 * recording start, pause, resume and stop, and the consent prompt. It also reads events, screens,
 * timers and taps back through DatabaseHelper by the session key from SdkInfo. Each test begins
 * opted in with recording stopped. Teardown stops recording again so no session runs on into the
 * next test.
 */
package com.tordaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tordaza.database.DatabaseHelper;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.provider.UEContentProvider;
import com.tordaza.ui.UEConsentActivity;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SdkStateManager;
import com.tordaza.utilities.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TordaZaTest {

    private Application app;

    @Before
    public void setUp() {
        // The SDK reads its context from AppContext, so the context is set before any TordaZa
        // call.
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        TordaZa.consentOptIn();
        TordaZa.stopRecording(true);
    }

    @After
    public void tearDown() {
        TordaZa.stopRecording(true);
    }

    // C7: the provider in the manifest starts the SDK at process launch.
    @Test
    public void providerStartsSdkSession() {
        UEContentProvider provider = Robolectric.setupContentProvider(UEContentProvider.class, "com.obtevia.tordaza.ueprovider");
        // The provider's start-up work is queued on initThread; idling that looper runs it before
        // the checks.
        shadowOf(UEContentProvider.initThread.getLooper()).idle();
        assertTrue(provider != null && AppContext.getContext() == app);
        assertTrue(SessionUtils.getAppSessionId(app) != null);
        // Once start-up has run, initializationStarted is expected to be false again.
        assertFalse(SdkStateManager.initializationStarted.get());
    }

    // C1: start, pause, resume and stop as ai.misarix calls them.
    @Test
    public void recordingStartPauseResumeStop() {
        TordaZa.startRecording(app, "app-1", new RevUserData("org", "user", false));
        assertTrue(TordaZa.isRecording());
        // The version key passed to startRecording is expected back from getUeSdkAppVersionKey.
        assertEquals("app-1", TordaZa.getUeSdkAppVersionKey());
        TordaZa.pauseRecording();
        // Pausing turns isRecording false, and resuming turns it true without a new startRecording
        // call.
        assertFalse(TordaZa.isRecording());
        TordaZa.resumeRecording();
        assertTrue(TordaZa.isRecording());
        TordaZa.stopRecording();
        assertFalse(TordaZa.isRecording());
    }

    // C2: Cancel in the consent prompt opts out and stops recording; opt-in resumes it.
    @Test
    public void consentCancelStopsAndOptInResumes() {
        TordaZa.startRecording(app, "app-1", null);
        Robolectric.buildActivity(UEConsentActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Presses the dialog's negative button. The main looper is then idled so the work posted
        // by the click runs before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TordaZa.isMonitoringEnabled());
        assertFalse(TordaZa.isRecording());
        assertTrue(SessionUtils.isConsentPrompted(app));
        // Opting in again is expected to restart the recording that Cancel stopped, with no new
        // startRecording call.
        TordaZa.consentOptIn();
        assertTrue(TordaZa.isMonitoringEnabled());
        assertTrue(TordaZa.isRecording());
    }

    // C3: events, screen names and timers land in the SQLite store under the session key.
    @Test
    public void eventsScreensAndTimersAreStored() {
        TordaZa.startRecording(app, "app-1", null);
        HashMap<String, Object> props = new HashMap<>();
        props.put("plan", "pro");
        TordaZa.logEvent("purchase", props);
        TordaZa.startScreen("Checkout");
        TordaZa.startTimer("load", new HashMap<>());
        TordaZa.endTimer("load", new HashMap<>());
        // Events are read back under the current session key, the one the calls above stored them
        // under.
        ArrayList<CapturedEvent> events = new DatabaseHelper(app).getCapturedEvents(SdkInfo.getSessionKey(app));
        Set<EventType> types = new HashSet<>();
        for (CapturedEvent event : events) {
            types.add(event.eventType);
        }
        assertTrue(types.contains(EventType.CUSTOM_EVENT));
        assertTrue(types.contains(EventType.SCREEN));
        assertTrue(types.contains(EventType.TIMER_END));
        // The last stored event is expected to carry "Checkout", the screen started before the
        // timer ran.
        assertEquals("Checkout", events.get(events.size() - 1).screenName);
    }

    // C3: nothing is captured after the user opted out.
    @Test
    public void noEventsAfterOptOut() {
        // The user opts out before any recording starts, so logEvent must store nothing. The check
        // accepts either null or an empty list.
        TordaZa.consentOptOut();
        TordaZa.logEvent("purchase", new HashMap<>());
        ArrayList<CapturedEvent> events = new DatabaseHelper(app).getCapturedEvents(SdkInfo.getSessionKey(app));
        assertTrue(events == null || events.isEmpty());
    }

    /**
     * Sets up a plain Activity and dispatches taps down-and-up pairs at (50, 50) on its decor
     * view. Each tap comes 100 ms after the previous one, and its up comes 20 ms after its down.
     * For taps = 3 the downs fall at t, t + 100 and t + 200. The helper then idles the main looper
     * and returns the event types stored for the session, or an empty set when there are none.
     */
    private static Set<EventType> tapOnRecordedActivity(Application app, int taps) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++, time += 100) {
            decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 50f, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 50f, 50f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Set<EventType> types = new HashSet<>();
        ArrayList<CapturedEvent> events = new DatabaseHelper(app).getCapturedEvents(SdkInfo.getSessionKey(app));
        if (events != null) {
            for (CapturedEvent event : events) {
                types.add(event.eventType);
            }
        }
        return types;
    }

    // C3: rapid taps on one spot of a recorded Activity's window are stored as a rage tap, with
    // the double tap among them.
    @Test
    public void rapidTapsAreStoredAsRageTap() {
        TordaZa.startRecording(app, "app-1", null);
        // Three taps at one point, 200 ms from first to last, are expected to satisfy this rage
        // tap setting and to be stored as a double tap too.
        TordaZa.configureRageTap(3, 40, 1000L);
        Set<EventType> types = tapOnRecordedActivity(app, 3);
        assertTrue(types.contains(EventType.RAGE_TAP));
        assertTrue(types.contains(EventType.DOUBLE_TAP));
    }

    // C3: while interaction tracking is paused no tap is stored.
    @Test
    public void pausedInteractionTrackingStoresNoTaps() {
        TordaZa.startRecording(app, "app-1", null);
        TordaZa.configureRageTap(3, 40, 1000L);
        TordaZa.pauseUserInteractionTracking();
        // The finally resumes tracking even when the assertion fails.
        try {
            assertTrue(tapOnRecordedActivity(app, 3).isEmpty());
        } finally {
            TordaZa.resumeUserInteractionTracking();
        }
    }
}
