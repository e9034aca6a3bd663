/*
 * Tests how a face capture session chooses and publishes frames. Each analyzeFrame call feeds a
 * bitmap tagged with the index of the face it belongs to and the total face count. The session
 * keeps the sharpest frame seen for a face and emits it into the best flow once a frame of the
 * next face arrives. For the last face it answers END_FACE_PATH once that face's deadline has
 * passed.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.handlers.EventListener
import com.jallelor.sdk.state.FaceResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceCaptureSessionTest {

    /**
     * replay = 8 keeps emitted frames, so first() below still sees a frame that was emitted before
     * it started collecting.
     */
    private val best = MutableSharedFlow<DetectionFrame>(replay = 8)
    private val session = FaceCaptureSession(best, EventListener { _: EventFrame? -> })

    // The camera frame is only carried along; its pixels are not read here.
    private val cameraFrame: CameraFrame = CameraFrame::class.java.declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(null, 0, 0L) as CameraFrame

    /**
     * Builds a 16×16 grey bitmap; when sharp is set, every pixel whose x + y is even turns white,
     * giving a checkerboard full of edges, while the other stays flat grey with none.
     */
    private fun image(sharp: Boolean): Bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.GRAY)
        if (sharp) for (y in 0 until 16) for (x in 0 until 16) if ((x + y) % 2 == 0) setPixel(x, y, Color.WHITE)
    }

    /**
     * The other arguments are fixed; faces defaults to 2 so that a following face exists and face
     * 1 can be closed by it.
     */
    private fun analyze(image: Bitmap, face: Int, faces: Int = 2) =
        session.analyzeFrame(cameraFrame, image, null, RectF(), FaceResult.READY, face, faces, 5, false, 0)

    /**
     * Expects the sharp frame to be chosen for face 1 even though blurred frames come both before
     * and after it.
     */
    @Test
    fun sharpestFrameOfAFaceGoesOutWhenTheNextFaceBegins() = runBlocking {
        val blurred = image(sharp = false)
        val sharp = image(sharp = true)
        analyze(blurred, 1)
        analyze(sharp, 1)
        // A fresh blurred frame after the sharp one, so the sharp frame has to win on sharpness
        // rather than on arrival order.
        analyze(image(sharp = false), 1)
        // The first frame of face 2 closes face 1, which publishes face 1's chosen frame.
        analyze(blurred, 2)
        val chosen = withTimeout(30_000) { best.first() }
        // assertSame checks the exact bitmap instance that was passed in, not merely an equal
        // image.
        assertSame(sharp, chosen.getBitmap())
        assertEquals(1, chosen.getIndex())
        session.stop()
    }

    @Test
    fun lastFaceEndsTheFacePathOnceItsDeadlineHasPassed() {
        assertEquals(FaceResult.READY, analyze(image(sharp = true), 1, faces = 1))
        // Without multiface the last face's deadline is never set ahead, so its next frame ends it.
        assertEquals(FaceResult.END_FACE_PATH, analyze(image(sharp = true), 1, faces = 1))
        session.stop()
    }
}
