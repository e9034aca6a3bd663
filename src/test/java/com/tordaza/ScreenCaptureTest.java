package com.tordaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.tordaza.external.displaycrawler.internal.SpyRegistry;
import com.tordaza.external.displaycrawler.internal.spy.WindowManagerAccessor;
import com.tordaza.services.recording.RecordingManager;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.SdkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stubs.android.AppProcess;

/**
 * Screen capture (C1) and privacy masking (C4) through TordaZa.startRecording: an Activity with a
 * plain text, a text field, a password field and a view marked sensitive is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {

    private Application app;
    private ActivityController<Activity> controller;
    private TextView plain;
    private EditText field;
    private EditText password;
    private View sensitive;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // The SDK spies on the process's one WindowManagerGlobal; Robolectric makes a new one for
        // every test, so the test puts back the one the spy was installed on.
        Object spy = SpyRegistry.spy;
        ReflectionHelpers.setStaticField(WindowManagerGlobal.class, "sDefaultWindowManager",
                WindowManagerAccessor.instance.windowManager);
        AppProcess.start();
        RecordingManager.instance = null;
        TordaZa.consentOptIn();
        TordaZa.stopRecording(true);
    }

    @After
    public void tearDown() {
        TordaZa.stopRecording(true);
        if (sensitive != null) {
            TordaZa.unmarkSensitiveView(sensitive);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private Activity showForm() {
        controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        plain = new TextView(activity);
        plain.setText("Checkout");
        field = new EditText(activity);
        field.setText("alice@example.com");
        password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText("secret");
        sensitive = new View(activity);
        TordaZa.markSensitiveView(sensitive);
        for (View view : new View[]{plain, field, password, sensitive}) {
            view.setBackgroundColor(Color.GREEN);
            layout.addView(view, new LinearLayout.LayoutParams(300, 60));
        }
        activity.setContentView(layout);
        controller.start().resume().visible();
        return activity;
    }

    /**
     * Lets the recorder's clock tick on the main thread, then its render and encoder threads run.
     */
    private void runRecorder(int rounds) throws InterruptedException {
        // WorkManager runs the recording job that starts the recorder.
        for (int i = 0; i < 600 && RecordingManager.instance == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            shadowOf(RecordingManager.instance.screenshotCapturer.renderThread.getLooper()).idle();
            shadowOf(RecordingManager.instance.encoderHandler.getLooper()).idle();
        }
    }

    private List<Bitmap> recordedFrames() throws Exception {
        List<Bitmap> frames = new ArrayList<>();
        try (ZipFile zip = new ZipFile(SdkInfo.getSessionKey(app) + ".zip")) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                frames.add(BitmapFactory.decodeStream(zip.getInputStream(entry)));
            }
        }
        return frames;
    }

    private static boolean isBlackAtCenterOf(Bitmap frame, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int pixel = frame.getPixel((location[0] + view.getWidth() / 2) / 3, (location[1] + view.getHeight() / 2) / 3);
        return Color.red(pixel) < 48 && Color.green(pixel) < 48 && Color.blue(pixel) < 48;
    }

    // C1: a recording of an Activity leaves frames at a third of its size in the session's zip.
    @Test
    public void recordingWritesThirdSizeFramesToTheSessionZip() throws Exception {
        TordaZa.startRecording(app, "app-1", null);
        View decor = showForm().getWindow().getDecorView();
        runRecorder(3);
        TordaZa.stopRecording();
        runRecorder(1);

        List<Bitmap> frames = recordedFrames();
        assertTrue(frames.size() >= 3);
        // the recording job WorkManager ran is in its own store
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("session_recording_immediate_work").get().size());
        assertEquals(decor.getWidth() / 3, frames.get(0).getWidth());
        assertEquals(decor.getHeight() / 3, frames.get(0).getHeight());
        // The size kept with the session for the storage limit is the completed zip's.
        String key = SdkInfo.getSessionKey(app);
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.getDatabasePath("UE_DB.db").getPath(), null, 0)) {
            assertEquals(new java.io.File(key + ".zip").length(), android.database.DatabaseUtils.longForQuery(db,
                    "SELECT FILE_SIZE FROM ON_DEMAND_SESSIONS WHERE EVENT_SESSION_KEY = ?", new String[]{key}));
        }
    }

    // C4: text fields, password fields and views marked sensitive are black in the frame; plain
    // text is not.
    @Test
    public void maskedViewsAreBlackInTheFrame() throws Exception {
        TordaZa.startRecording(app, "app-1", null);
        showForm();
        runRecorder(2);
        TordaZa.stopRecording();
        runRecorder(1);

        List<Bitmap> frames = recordedFrames();
        Bitmap frame = frames.get(frames.size() - 1);
        assertFalse(isBlackAtCenterOf(frame, plain));
        assertTrue(isBlackAtCenterOf(frame, field));
        assertTrue(isBlackAtCenterOf(frame, password));
        assertTrue(isBlackAtCenterOf(frame, sensitive));
    }

    // A dialog's window is drawn over the dimmed Activity, and its password field is masked.
    @Test
    public void dialogIsDrawnOverTheDimmedActivityWithItsFieldsMasked() throws Exception {
        TordaZa.startRecording(app, "app-1", null);
        Activity activity = showForm();
        EditText pin = new EditText(activity);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setBackgroundColor(Color.YELLOW);
        android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.setContentView(pin, new android.view.ViewGroup.LayoutParams(240, 90));
        dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        runRecorder(2);
        TordaZa.stopRecording();
        runRecorder(1);
        dialog.dismiss();

        List<Bitmap> frames = recordedFrames();
        Bitmap frame = frames.get(frames.size() - 1);
        assertTrue(isBlackAtCenterOf(frame, pin));
        int[] location = new int[2];
        plain.getLocationOnScreen(location);
        int dimmed = frame.getPixel((location[0] + 2) / 3 + 1, (location[1] + plain.getHeight() / 2) / 3);
        // Green (0, 255, 0) under a scrim of half black.
        assertTrue(Color.green(dimmed) > 96 && Color.green(dimmed) < 160);
    }

    // Paused recording takes no frames; resuming adds to the session's zip and keeps the frames
    // it holds.
    @Test
    public void pauseTakesNoFramesAndResumeKeepsTheSessionZip() throws Exception {
        TordaZa.startRecording(app, "app-1", null);
        showForm();
        runRecorder(2);
        TordaZa.pauseRecording();
        runRecorder(1);
        int beforePause = recordedFrames().size();
        runRecorder(2);
        assertEquals(beforePause, recordedFrames().size());

        TordaZa.resumeRecording();
        runRecorder(2);
        TordaZa.stopRecording();
        runRecorder(1);
        assertTrue(recordedFrames().size() >= beforePause + 2);
    }

    // With frame capture off in the settings the payload reports, a recording takes no frames.
    @Test
    public void frameCaptureOffTakesNoFrames() throws Exception {
        app.getSharedPreferences("TordaZa", 0).edit().putBoolean("isFrameCaptureEnabled", false).commit();
        TordaZa.startRecording(app, "app-1", null);
        showForm();
        runRecorder(3);
        TordaZa.stopRecording();
        runRecorder(1);

        assertFalse(new java.io.File(SdkInfo.getSessionKey(app) + ".zip").exists());
    }
}
