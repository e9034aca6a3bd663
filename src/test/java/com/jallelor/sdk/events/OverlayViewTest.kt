package com.jallelor.sdk.events

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.flow.Config
import jallelor.GlesRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(shadows = [GlesRecorder::class])
class OverlayViewTest {

    /** Keeps the surface the preview hands to the camera. */
    private class Camera : CameraController {
        var surface: SurfaceTexture? = null
        override val previewSizes: List<Size> = listOf(Size(640, 480))
        override val cameraSource: CameraState = object : CameraState {
            override fun focalLength(): Float? = null
        }
        override val callback: CameraApi? = null
        override fun start() {}
        override fun stop() {}
        override fun setActive(active: Boolean) {}
        override fun post(runnable: Runnable?) {}
        override fun onTextureUpdated(texture: SurfaceTexture) {
            surface = texture
        }
    }

    /** The recorder's draws are static: each test starts and ends with none. */
    @Before
    @After
    fun clearDraws() {
        GlesRecorder.reset()
    }

    @Test
    fun cameraTextureRunsThroughTheShadedStepsToTheScreen() {
        val view = OverlayView(RuntimeEnvironment.getApplication())
        val camera = Camera()
        view.setup(camera, null, Orientation.PORTRAIT, Config.Variant.SHADED)

        view.onSurfaceCreated(null, null)
        view.onSurfaceChanged(null, 1080, 1920)
        view.onDrawFrame(null)

        assertNotNull(camera.surface)
        val draws = GlesRecorder.draws()
        assertEquals(3, draws.size)
        assertTrue(draws[0].fragmentSource.contains("gl_FragColor"))
        assertTrue(draws[1].fragmentSource.contains("innerRadius"))
        assertTrue(draws[2].fragmentSource.contains("cornerRadius"))
        assertEquals(0, draws[2].framebuffer)
        assertTrue(draws[0].texture != 0)
    }
}
