/*
 * Checks that FaceAnalyzer turns a bitmap and an optional detected face into a guidance state by
 * evaluating the label formulas read from a LabelSource. Each analyzer runs on the Robolectric
 * application with a do-nothing camera callback and a listener that records session start and stop
 * in calls, so a test can check both the mapped guidance and the order of session calls. frame
 * paints a uniform grey bitmap, face wraps a fixed box with the detector value s, and guidance
 * passes both through a fresh CAMERA2 analyzer and FaceGuidanceMapper.
 */
package com.jallelor.sdk.config

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.util.Size
import org.robolectric.RuntimeEnvironment
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraCallback
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.coroutines.FaceGuidanceMapper
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance
import com.jallelor.sdk.face.model.FaceFeature
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceAnalyzerTest {

    /** The server's label formulas over the detector's value for the face (s) and its crop's median brightness h(0.5). */
    private val formulas = mapOf(
        "cl" to "100", "ev" to "v", "tb" to "h(0.5) > 0.9", "tf" to "s < 0.2", "tc" to "s > 0.6",
        "sd" to "clamp(s / 0.4, 0, 1)", "su" to "p £ 1", "sl" to "p £ 2"
    )

    /**
     * Stub camera callback: every event is ignored, the zoom multiple is 1.0 and the factor is
     * null, so only the frame, face and formulas decide each result.
     */
    private val camera = object : CameraCallback {
        override fun onFrame(frame: CameraFrame) = Unit
        override fun onState(exifData: ExifData) = Unit
        override fun onTorchChanged(enabled: Boolean) = Unit
        override fun onException(cause: Exception) = Unit
        override fun onPreviewReady(cameraState: CameraState, previewSize: Size) = Unit
        override fun release() = Unit
        override fun computeZoomMultiple(cameraApi: CameraApi, focalLength: Float?) = 1.0
        override fun getFactor(): Number? = null
    }

    /**
     * Filled by the listener below. JUnit builds a new test instance for each test, so every test
     * starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private val listener = object : Analyzer.EngineCallback {
        override fun startSession() {
            calls.add("start")
        }

        override fun stopSession() {
            calls.add("stop")
        }
    }

    /**
     * Tests that need another formula pass formulas plus one replaced entry, so every other label
     * stays the same.
     */
    private fun analyzer(api: CameraApi, labels: Map<String, String> = formulas) =
        FaceAnalyzer(RuntimeEnvironment.getApplication(), api, LabelSource(JSONObject(labels)), listener, camera)

    /**
     * eraseColor sets every pixel to one grey, so any crop's median brightness is grey / 255: 128
     * gives about 0.502, well under tb's 0.9, and 250 gives about 0.98, above it.
     */
    private fun frame(grey: Int) = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(grey, grey, grey))
    }

    /**
     * The box 10..90 lies inside the 100 by 100 frame, so the crop never runs past its edge.
     */
    private fun face(s: Double) = FaceFeature(RectF(10f, 10f, 90f, 90f), s)

    private fun guidance(grey: Int, face: FaceFeature?): FaceGuidance? =
        FaceGuidanceMapper.toGuidance(analyzer(CameraApi.CAMERA2).analyze(frame(grey), face).state)

    @Test
    fun eachFramesFaceAndBrightnessBecomeTheGuidanceShown() {
        // With no face, the result is NoFaceFound whatever the brightness.
        assertEquals(FaceGuidance.NoFaceFound, guidance(128, null))
        // s = 0.1 is below tf's 0.2, so tf holds and the guidance is MoveCloser.
        assertEquals(FaceGuidance.MoveCloser, guidance(128, face(0.1)))
        // s = 0.8 is above tc's 0.6, so tc holds and the guidance is MoveFurther.
        assertEquals(FaceGuidance.MoveFurther, guidance(128, face(0.8)))
        // s = 0.4 passes both size checks, so only the bright frame (median about 0.98 > 0.9)
        // makes tb hold and gives TooBright.
        assertEquals(FaceGuidance.TooBright, guidance(250, face(0.4)))

        // Grey 128 with s = 0.4 makes tc, tf and tb all false, so the frame is Ready and the
        // description ends with those three values.
        val analyzer = analyzer(CameraApi.CAMERA2)
        val result = analyzer.analyze(frame(128), face(0.4))
        assertEquals(FaceGuidance.Ready, FaceGuidanceMapper.toGuidance(result.state))
        assertTrue(result.isReady)
        assertEquals(1.0, analyzer.scale, 1e-9)
        assertEquals(0.4, result.config.valueS, 1e-9)
        // 128 / 255 is about 0.502; the 0.01 tolerance allows for how the median is rounded.
        assertEquals(128 / 255.0, result.config.hMedian, 0.01)
        assertTrue(result.config.usesCamera2)
        assertTrue(analyzer.description.contains("-> tc = false tf = false tb = false"))
    }

    @Test
    fun aWideFaceIsCroppedWithinItsOwnRows() {
        // a lit face 100 wide and 20 tall on a grey frame: its crop spans rows 44 to 56
        val frame = frame(128)
        for (y in 40 until 60) for (x in 0 until 100) frame.setPixel(x, y, Color.rgb(250, 250, 250))
        // Every crop row lies inside the lit band, so the median is about 0.98 and tb holds. A
        // crop reaching past rows 40 to 60, such as a square one as tall as the face is wide,
        // would take in mostly grey pixels and the median would fall below 0.9.
        val result = analyzer(CameraApi.CAMERA2).analyze(frame, FaceFeature(RectF(0f, 40f, 100f, 60f), 0.4))

        assertEquals(FaceGuidance.TooBright, FaceGuidanceMapper.toGuidance(result.state))
    }

    @Test
    fun onCamera1TheTimedWindowStopsOnAFacelessFrameAndStartsAgainOnAFace() {
        val analyzer = analyzer(CameraApi.CAMERA1)
        // On CAMERA1, with the analyzer active, a frame with no face stops the timed session.
        analyzer.setActive(true)
        analyzer.analyze(frame(128), null)
        assertEquals(listOf("stop"), calls)

        analyzer.setActive(false)
        // Once inactive, a frame with a face gives a null result and starts the session again, so
        // calls reads stop then start.
        assertEquals(null, analyzer.analyze(frame(128), face(0.4)))
        assertEquals(listOf("stop", "start"), calls)
    }

    @Test
    fun aLabelFormulaTheInterpreterCannotReadFailsTheFramesAnalysis() {
        try {
            // The interpreter cannot read ">>". The failure reaches the caller as an
            // EstimatorException whose cause is the interpreter's EvaluationException and whose
            // message is not empty.
            analyzer(CameraApi.CAMERA2, formulas + ("tc" to "s >> 0.6")).analyze(frame(128), face(0.4))
            // Reached only if analyze returns normally, which fails the test.
            fail()
        } catch (e: EstimatorException) {
            assertTrue(e.cause is EvaluationException)
            assertFalse(e.message!!.isEmpty())
        }
    }
}
