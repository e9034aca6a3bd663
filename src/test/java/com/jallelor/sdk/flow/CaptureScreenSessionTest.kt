/*
 * Checks the whole capture flow that starts from JalleLor.startSession. The call opens the
 * CodecProvider screen, the screen's view model is published as CallbackFlags.previewSession, and
 * session outcomes go out on CallbackFlags.stateFlow. A collector coroutine copies every state
 * into a blocking queue, and outcome waits, while running the main looper, for the first state of
 * one token past Started. Because the host never answers, each outcome comes from the permission
 * result, the camera, a back press or a cancel. FrameCamera and GlesRecorder stand in for the
 * camera and GL where a test needs them.
 */
package com.jallelor.sdk.flow

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.R
import com.jallelor.sdk.Session
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.IntPair
import com.jallelor.sdk.crop.ViewState
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.preview2.CodecProvider
import jallelor.FrameCamera
import jallelor.GlesRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.util.ReflectionHelpers
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CaptureScreenSessionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val states = LinkedBlockingQueue<JalleLorSessionState>()
    /**
     * Starts when the test instance is built, so states are queued from the first session on.
     */
    private val collector = CoroutineScope(Dispatchers.IO).apply {
        launch { CallbackFlags.stateFlow.collect { states.add(it) } }
    }

    /** Takes the socket but never answers, so the session stays connecting while the screen runs. */
    private val silentHost = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
    /**
     * Stays null unless a test opened the screen, and close skips the teardown then.
     */
    private var screen: ActivityController<CodecProvider>? = null

    @After
    fun close() {
        // Runs the screen through pause, stop and destroy in lifecycle order.
        screen?.pause()?.stop()?.destroy()
        collector.cancel()
        silentHost.close()
        // previewSession is shared, so it is cleared to keep one test's view model out of the
        // next.
        CallbackFlags.previewSession = null
    }

    private fun startFromTheEntry(token: String): Pair<Session, CodecProvider> {
        val session = JalleLor.startSession(app, token, Config("ws://127.0.0.1:${silentHost.localPort}"))
        // startSession launches the screen by intent. Robolectric records that intent, and setup
        // runs create, start and resume on it.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CodecProvider::class.java, intent).also { screen = it }.setup().get()
        return session to activity
    }

    /** The first state after Started the session with this token publishes. */
    private fun outcome(token: String): JalleLorSessionState? {
        // Up to 200 rounds of 50 ms, about ten seconds. Running the main looper each round lets
        // the posted session work run.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = states.poll(50, TimeUnit.MILLISECONDS)
            // Started states and states for other tokens are skipped, so leftovers from earlier
            // sessions cannot match.
            if (state != null && state.session.getToken() == token && state.state != JalleLorState.Started) return state
        }
        return null
    }

    private fun assertCloses(activity: CodecProvider) {
        // Waits up to 100 rounds of 20 ms, running the main looper, for the screen to finish.
        repeat(100) { if (!activity.isFinishing) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startingTheSessionOpensTheScreenWithItsViewModel() {
        val (_, activity) = startFromTheEntry("tok-vm")
        val model = CallbackFlags.previewSession
        assertTrue(model is CapturePreview)
        // The screen holds the same view model the session published.
        assertSame(model, CodecProvider.getVolatileState(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deniedCameraPermissionReachesTheCallerAndClosesTheScreen() {
        val (_, activity) = startFromTheEntry("tok-denied")
        // Without the permission, the screen asks for the camera permission and nothing else.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val failed = outcome("tok-denied")
        assertEquals(JalleLorState.Failed, failed?.state)
        assertTrue(failed?.error.toString(), failed?.error is CameraPermissionException)
        assertCloses(activity)
    }

    @Test
    @RobolectricConfig(shadows = [FrameCamera::class, GlesRecorder::class])
    fun noFrontCameraEndsTheSessionWithCameraExceptionAndClosesTheScreen() {
        // Permission is granted but no camera info is added, so there is no front camera to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (_, activity) = startFromTheEntry("tok-nocam")
        // Creating the GL surface is what makes the screen try to open the camera.
        activity.findViewById<OverlayView>(R.id.jallelor_screen_overlay_view).onSurfaceCreated(null, null)
        val failed = outcome("tok-nocam")
        assertEquals(JalleLorState.Failed, failed?.state)
        assertTrue(failed?.error.toString(), failed?.error is CameraException)
        assertCloses(activity)
        GlesRecorder.reset()
    }

    @Test
    fun backWhileConnectingEndsTheSessionAsCancelled() {
        val (session, activity) = startFromTheEntry("tok-back")
        // The silent host keeps the session connecting, so back pressing cancels it there.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(JalleLorState.Cancelled, outcome("tok-back")?.state)
        // The session object itself reports Cancelled and inactive, not only the published state.
        assertEquals(JalleLorState.Cancelled, session.getState())
        assertFalse(session.isActive())
        assertCloses(activity)
    }

    @Test
    @RobolectricConfig(shadows = [FrameCamera::class, GlesRecorder::class])
    fun grantedCameraFramesRunTheDefaultVariantsSteps() {
        // Camera 0 is registered as front-facing, so opening it succeeds.
        FrameCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (_, activity) = startFromTheEntry("tok-granted")
        val view = activity.findViewById<OverlayView>(R.id.jallelor_screen_overlay_view)
        // The test plays the GL thread: the surface is created, then each frame is drawn.
        view.onSurfaceCreated(null, null)
        view.onSurfaceChanged(null, 1080, 1920)
        // The camera gets its preview texture after posted work runs, so this waits up to 100
        // rounds for it.
        repeat(100) { if (FrameCamera.previewTexture() == null) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } }
        assertNotNull(FrameCamera.previewTexture())
        // surfaceTexture is a private field of the view, read by reflection.
        assertSame(ReflectionHelpers.getField(view, "surfaceTexture"), FrameCamera.previewTexture())
        val image = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        repeat(3) {
            // Each round delivers one white frame, runs the looper so the frame reaches the view,
            // then draws once.
            FrameCamera.deliver(image)
            shadowOf(Looper.getMainLooper()).idle()
            view.onDrawFrame(null)
        }
        // One timing sample per gap between the three frames.
        assertEquals(2.0, view.payload.std, 0.0)
        // The default CLASSIC variant: crop, Sobel edges, flashing and round corners, four draws a frame.
        val draws = GlesRecorder.draws()
        // Three frames at four draws each make 12.
        assertEquals(12, draws.size)
        assertTrue(draws[2].fragmentSource.contains("nextRGB"))
        GlesRecorder.reset()
    }

    @Test
    @RobolectricConfig(shadows = [FrameCamera::class, GlesRecorder::class])
    fun theSessionOpensItsCameraOnceAndReleasesItAtTheEnd() {
        FrameCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (session, activity) = startFromTheEntry("tok-release")
        val view = activity.findViewById<OverlayView>(R.id.jallelor_screen_overlay_view)
        // Waits up to 100 rounds until the camera shows this exact surface; !== compares identity.
        val cameraShowing = { surface: Any? -> repeat(100) { if (FrameCamera.previewTexture() !== surface) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } } }
        view.onSurfaceCreated(null, null)
        cameraShowing(ReflectionHelpers.getField(view, "surfaceTexture"))
        // Kept to check that the second surface does not open another camera.
        val camera = FrameCamera.opened()
        // A new GL surface goes to the camera already open.
        view.onSurfaceCreated(null, null)
        val surface = ReflectionHelpers.getField<Any>(view, "surfaceTexture")
        cameraShowing(surface)
        assertSame(surface, FrameCamera.previewTexture())
        // The camera opened first is still the one in use.
        assertSame(camera, FrameCamera.opened())
        session.cancel()
        // Running the looper after cancel lets the release happen before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(camera).isReleased)
        GlesRecorder.reset()
    }

    @Test
    @RobolectricConfig(shadows = [FrameCamera::class, GlesRecorder::class])
    fun aFailedFlashLeavesTheScreenShowingTheSessionsPrompts() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (_, activity) = startFromTheEntry("tok-flash")
        // The screen's view model takes UI commands on this flow, and tryEmit sends without
        // suspending.
        val commands = (CallbackFlags.previewSession as CapturePreview).commands
        // The failed flash comes first, then the prompt showing the camera error text.
        commands.tryEmit(ViewState.UpdateUi(listOf(AnimationModels.GpaFlash.Failed)))
        commands.tryEmit(ViewState.UpdateUi(listOf(
            AnimationModels.Action.DoRecord(visibility = View.VISIBLE, text = IntPair(R.string.jallelor__error_camera, null))
        )))
        val prompt = activity.findViewById<TextView>(R.id.jallelor_screen_message)
        // The prompt is filled by posted work, so this waits up to 100 rounds for any text.
        repeat(100) { if (prompt.text.isEmpty()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } }
        // The failed flash does not close the screen; the prompt shows the text the session sent.
        assertEquals(app.getString(R.string.jallelor__error_camera), prompt.text.toString())
        GlesRecorder.reset()
    }
}
