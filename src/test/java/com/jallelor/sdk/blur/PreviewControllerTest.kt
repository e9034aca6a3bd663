/*
 * Checks the uniforms that PreviewController writes into GL programs. The GlesRecorder shadow
 * records uniform values by program and name so they can be read back. One test shows the blur
 * kernel is uploaded only after onResult selects the BLUR style. The other shows that a crop
 * covering a whole frame of the view's size gives scale 1 and finite offsets.
 */
package com.jallelor.sdk.blur

import android.content.res.Resources
import android.graphics.Rect
import android.os.Looper
import android.util.Size
import com.jallelor.sdk.R
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.gl.GlHelper
import jallelor.GlesRecorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(shadows = [GlesRecorder::class])
class PreviewControllerTest {

    /** The recorder's state is static: each test starts and ends with none. */
    @Before
    @After
    fun clearRecorder() {
        GlesRecorder.reset()
    }

    @Test
    fun blurKernelGoesToTheProgramOnlyWhileTheStyleIsBlur() {
        // The program is compiled from raw shader resources, so the recorder can report its
        // uniforms by name.
        val program = GlHelper.createProgram(
            RuntimeEnvironment.getApplication(), R.raw.vertex_default, R.raw.fragment_blur_with_hoval
        )
        val controller = PreviewController()

        controller.onShutter(program)
        // No style has been chosen yet, so no kernel is uploaded.
        assertNull(GlesRecorder.uniform(program, "kernel"))

        controller.onResult(Config.FilterStyle.BLUR)
        controller.onShutter(program)
        // After BLUR is selected, the kernel uniform holds 49 values and innerHovalBlurFactor is
        // 1.
        assertEquals(49, GlesRecorder.uniform(program, "kernel")!!.size)
        assertEquals(1f, GlesRecorder.uniform(program, "innerHovalBlurFactor")!![0])
    }

    @Test
    fun cropOfTheWholeFrameKeepsScaleOneAndFiniteOffsets() {
        val program = GlHelper.createProgram(
            RuntimeEnvironment.getApplication(), R.raw.vertex_crop, R.raw.fragment_crop
        )
        // The system display size serves as both the crop rectangle and the frame size.
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels
        val controller = PreviewController()

        // A crop of the whole frame, which has the view's own size, needs no zoom: scale 1.
        controller.onPreviewSize(Rect(0, 0, width, height), Size(width, height))
        // Runs any main-looper work queued by onPreviewSize before onLevel writes the uniforms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.onLevel(program)
        assertEquals(1f, GlesRecorder.uniform(program, "scaleX")!![0])
        // Only finiteness is checked here, so the offsets must not be NaN or infinite.
        assertTrue(GlesRecorder.uniform(program, "offsetX")!![0].isFinite())
        assertTrue(GlesRecorder.uniform(program, "offsetY")!![0].isFinite())
    }
}
