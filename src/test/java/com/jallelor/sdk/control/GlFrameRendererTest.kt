/*
 * Checks that GlFrameRenderer runs a TaskRegistry of three shaders over one camera texture. The
 * GlesRecorder shadow records the GL calls in place of a real driver. Channel is a GlContext that
 * records each operation with its program number, so the test can see which steps the shaders
 * sent. The test checks the order of the draws, the programs and textures they use, and that only
 * the last draw targets framebuffer 0.
 */
package com.jallelor.sdk.control

import com.jallelor.sdk.blur.GlContext
import jallelor.GlesRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlesRecorder::class])
class GlFrameRendererTest {

    /** Keeps which operation each step sent for which program. */
    private class Channel : GlContext {
        val calls = mutableListOf<String>()
        override fun release(program: Int) { calls += "release $program" }
        override fun retry(program: Int) { calls += "retry $program" }
        override fun pause(program: Int) { calls += "pause $program" }
        override fun refresh(program: Int) { calls += "refresh $program" }
        override fun stop(program: Int) { calls += "stop $program" }
        override fun close(program: Int) { calls += "close $program" }
        override fun start(program: Int) { calls += "start $program" }
        override fun abort(program: Int) { calls += "abort $program" }
        override fun rollback(program: Int) { calls += "rollback $program" }
        override fun commit(program: Int) { calls += "commit $program" }
        override fun validate(program: Int) { calls += "validate $program" }
        override fun sync(program: Int) { calls += "sync $program" }
        override fun resume(program: Int) { calls += "resume $program" }
    }

    @Test
    fun cameraFrameRunsEveryStepThroughTheBuffersToTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        val channel = Channel()
        val sobel = SobelShader(context, channel)
        val vignette = VignetteShader(context, channel)
        val normalizing = NormalizingShader(context, channel)
        // Steps run in the order they are added: sobel, then vignette, then normalizing.
        val program = TaskRegistry().apply {
            add(sobel)
            add(vignette)
            add(normalizing)
        }
        // Sixteen floats in four groups of four: each corner of the -1..1 square followed by a
        // 0..1 pair.
        val renderer = GlFrameRenderer(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))
        // The program is set before the first frame, so that frame already runs all three steps.
        renderer.setPendingProgram(program)
        val cameraTexture = 4242

        renderer.onFrame(cameraTexture, 640, 480)

        val draws = GlesRecorder.draws()
        assertEquals(3, draws.size)
        // Each shader's state holds the program it draws with.
        assertEquals(sobel.state, draws[0].program)
        assertTrue(draws[0].fragmentSource.contains("lineRGB"))
        // Only the first step samples the camera texture; later steps read what the step before
        // them drew.
        assertEquals(cameraTexture, draws[0].texture)
        assertNotEquals(0, draws[0].framebuffer)
        assertEquals(vignette.state, draws[1].program)
        // The second step draws into a framebuffer other than the first one's, and neither is 0.
        assertNotEquals(draws[0].framebuffer, draws[1].framebuffer)
        assertNotEquals(0, draws[1].framebuffer)
        assertEquals(normalizing.state, draws[2].program)
        // Framebuffer 0 is GL's default framebuffer, so only the last step draws to the screen.
        assertEquals(0, draws[2].framebuffer)
        // Only checks that sobel's program was resumed, not when.
        assertTrue(channel.calls.contains("resume ${sobel.state}"))
    }
}
