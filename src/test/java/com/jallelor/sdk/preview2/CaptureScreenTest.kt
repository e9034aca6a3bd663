/*
 * Robolectric tests of the capture screen activity, CodecProvider. Before each test a stub
 * PreviewSession built only from flows is published in CallbackFlags.previewSession, and it is
 * cleared afterwards. The tests drive the screen through permission answers, back presses and view
 * commands. They check the ViewResult values it reports into the session's errors flow and the
 * views it changes. The screen's coroutines also run on other threads, so waitFor pumps the main
 * looper and polls.
 */
package com.jallelor.sdk.preview2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.TextView
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.R
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.IntPair
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.crop.ViewState
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.utils.Payload
import jallelor.server.LivenessServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CaptureScreenTest {

    /** The capture's view model as the SDK publishes it for the screen: flows only. */
    private class ScreenSession : PreviewSession(
        Config.DisplayState("Face check"),
        MutableSharedFlow(extraBufferCapacity = 16),
        MutableSharedFlow(extraBufferCapacity = 16),
        object : TimerHandler {
            /**
             * The timer never advances: elapsed time stays 0 and ticks do nothing.
             */
            override fun getElapsedTime() = 0f
            override suspend fun onTick(payload: Payload?) {}
        },
        MutableStateFlow(Size(640, 480)),
        MutableStateFlow(0),
        MutableStateFlow(Orientation.PORTRAIT),
        MutableStateFlow(Orientation.PORTRAIT),
        MutableStateFlow(Size(640, 480)),
        MutableStateFlow(object : CameraState {
            override fun focalLength(): Float? = null
            // The camera state has no focal length and a sensor orientation of 90.
            override fun sensorOrientation() = 90
        }),
        MutableSharedFlow(replay = 1, extraBufferCapacity = 16),
        MutableSharedFlow(replay = 8),
        MutableStateFlow(""),
        Dispatchers.Default
    ) {
        /** Not ready yet: the progress shimmer (an endless animation) stays off. */
        override val ready = false
    }

    private val app = RuntimeEnvironment.getApplication()
    private val session = ScreenSession()
    /**
     * Holds whichever activity controller a test built, so closeScreen can tear it down.
     */
    private var screen: ActivityController<CodecProvider>? = null

    @Before
    fun publishSession() {
        // Published before any activity is built, because the screen takes its session from here.
        CallbackFlags.previewSession = session
    }

    @After
    fun closeScreen() {
        // Pauses, stops and destroys the activity in order so its work ends before the next test;
        // the safe calls skip this when no screen was opened.
        screen?.pause()?.stop()?.destroy()
        CallbackFlags.previewSession = null
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible; the
     * controller is kept for teardown.
     */
    private fun open(): CodecProvider =
        Robolectric.buildActivity(CodecProvider::class.java).also { screen = it }.setup().get()

    /** Runs the main looper until the condition holds (the screen's coroutines run on other threads too). */
    private fun waitFor(condition: () -> Boolean): Boolean {
        // Up to 250 rounds 20 ms apart, about five seconds: each round runs pending main-looper
        // tasks, then checks the condition.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Reads from the replay cache, so results reported before the call are still seen.
     */
    private fun reported(): List<ViewResult> = session.errors.replayCache

    @Test
    fun startingTheFlowFromTheEntryOpensTheCaptureScreen() {
        // A local LivenessServer gives startSession a host to connect to; use closes the server
        // when the block ends.
        LivenessServer().start().use { server ->
            JalleLor.startSession(app, "tok-screen", Config(server.host))
            // Robolectric records the activity start instead of performing it, so the test builds
            // the screen from the recorded intent.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(CodecProvider::class.java.name, intent.component?.className)
            val activity = Robolectric.buildActivity(CodecProvider::class.java, intent).also { screen = it }.setup().get()
            // Compares against the session CallbackFlags holds after startSession, which the
            // screen displays.
            assertEquals(CallbackFlags.previewSession!!.frameConfig.title, activity.findViewById<TextView>(R.id.jallelor_screen_title).text.toString())
        }
    }

    @Test
    fun deniedCameraPermissionIsReportedAndClosesTheScreen() {
        val activity = open()
        // Without the permission granted, opening the screen asks for CAMERA, and the test answers
        // that request with a denial.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // The screen finishes asynchronously, so isFinishing is polled.
        assertTrue(waitFor { activity.isFinishing })
        // single() fails unless exactly one error was reported.
        val error = reported().filterIsInstance<ViewResult.Error>().single()
        assertTrue(error.exception is CameraPermissionException)
    }

    @Test
    fun backEndsTheSessionAsCancelledByTheUser() {
        val activity = open()
        // Pending is the result SessionScope handles as a cancel by the user; back also disables
        // the close button.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { ViewResult.Pending in reported() })
        assertFalse(activity.findViewById<View>(R.id.jallelor_screen_close).isEnabled)
    }

    @Test
    fun promptsShowAsTheSessionSendsThem() {
        val activity = open()
        val prompt = activity.findViewById<TextView>(R.id.jallelor_screen_message)
        // The command shows the message view with the camera error text; the screen applies it on
        // its own coroutine, so the text is polled.
        session.commands.tryEmit(ViewState.UpdateUi(listOf(
            AnimationModels.Action.DoRecord(visibility = View.VISIBLE, text = IntPair(R.string.jallelor__error_camera, null))
        )))
        assertTrue(waitFor { prompt.text.toString() == app.getString(R.string.jallelor__error_camera) })
        assertEquals(View.VISIBLE, prompt.visibility)
    }
}
