package com.jallelor.sdk.flow

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.preview2.CodecProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CaptureScreenSessionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val states = LinkedBlockingQueue<JalleLorSessionState>()
    private val collector = CoroutineScope(Dispatchers.IO).apply {
        launch { CallbackFlags.stateFlow.collect { states.add(it) } }
    }

    /** Takes the socket but never answers, so the session stays connecting while the screen runs. */
    private val silentHost = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
    private var screen: ActivityController<CodecProvider>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        collector.cancel()
        silentHost.close()
        CallbackFlags.previewSession = null
    }

    private fun startFromTheEntry(token: String): Pair<Session, CodecProvider> {
        val session = JalleLor.startSession(app, token, Config("ws://127.0.0.1:${silentHost.localPort}"))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CodecProvider::class.java, intent).also { screen = it }.setup().get()
        return session to activity
    }

    /** The first state after Started the session with this token publishes. */
    private fun outcome(token: String): JalleLorSessionState? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = states.poll(50, TimeUnit.MILLISECONDS)
            if (state != null && state.session.getToken() == token && state.state != JalleLorState.Started) return state
        }
        return null
    }

    @Test
    fun startingTheSessionOpensTheScreenWithItsViewModel() {
        val (_, activity) = startFromTheEntry("tok-vm")
        val model = CallbackFlags.previewSession
        assertTrue(model is CapturePreview)
        assertSame(model, CodecProvider.getVolatileState(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deniedCameraPermissionReachesTheCallerAndClosesTheScreen() {
        val (_, activity) = startFromTheEntry("tok-denied")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val failed = outcome("tok-denied")
        assertEquals(JalleLorState.Failed, failed?.state)
        assertTrue(failed?.error.toString(), failed?.error is CameraPermissionException)
        repeat(100) { if (!activity.isFinishing) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(20) } }
        assertTrue(activity.isFinishing)
    }
}
