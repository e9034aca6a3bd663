/*
 * Tests that the face feature extractor finds a face drawn into a synthetic frame and reports its
 * detection timing through a StateMachine2 callback. A recording stub logs each callback name, so
 * the test can check the order of calls. When a face is found it sees reset, start, stop and then
 * timing; when none is found, stop is missing.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import com.jallelor.sdk.handlers.StateMachine2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceFeatureExtractorTest {

    /** The detection timing the extractor reports, as the telemetry recorder would receive it. */
    private class Timing : StateMachine2 {
        /**
         * Callback names, in the order the extractor makes the calls.
         */
        val calls = mutableListOf<String>()
        override suspend fun handleTransition(payload: Payload?, payload2: Payload?) {
            calls += "timing"
        }
        override fun onReset() { calls += "reset" }
        override fun onStart() { calls += "start" }
        override fun onStop() { calls += "stop" }
    }

    /**
     * Builds an 80×60 dark grey frame; when face is given, every pixel whose centre lies inside
     * the ellipse inscribed in that rectangle is painted a skin tone.
     */
    private fun frame(face: RectF?): Bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.DKGRAY)
        // An oval face filling the rectangle, drawn pixel by pixel.
        if (face != null) for (y in 0 until height) for (x in 0 until width) {
            // dx and dy are the pixel centre's offsets from the face centre, measured in
            // half-widths and half-heights, so dx² + dy² ≤ 1 means the pixel is inside. For
            // RectF(20, 10, 50, 50) the centre is (35, 30) and the half axes are 15 and 20; pixel
            // (35, 10) gives dy = (10.5 − 30) / 20 = −0.975, whose square is 0.95, so it is
            // painted.
            val dx = (x + 0.5f - face.centerX()) / (face.width() / 2)
            val dy = (y + 0.5f - face.centerY()) / (face.height() / 2)
            if (dx * dx + dy * dy <= 1f) setPixel(x, y, Color.rgb(230, 190, 160))
        }
    }

    @Test
    fun faceInTheFrameIsFoundAndItsDetectionTimed() = runBlocking {
        val timing = Timing()
        val extractor = FaceFeatureExtractor(timing)
        val feature = extractor.extractFeatures(frame(RectF(20f, 10f, 50f, 50f)))
        // The reported bounding box equals the rectangle the oval was drawn in.
        assertEquals(RectF(20f, 10f, 50f, 50f), feature?.boundingBox)
        assertEquals(listOf("reset", "start", "stop", "timing"), timing.calls)
        extractor.stop()
    }

    @Test
    fun frameWithoutAFaceGivesNoFeatureAndDoesNotStopTheDetection() = runBlocking {
        val timing = Timing()
        val extractor = FaceFeatureExtractor(timing)
        assertNull(extractor.extractFeatures(frame(null)))
        // Without a face, stop is not called, but the timing is still reported.
        assertEquals(listOf("reset", "start", "timing"), timing.calls)
        extractor.stop()
    }
}
