package com.jallelor.sdk.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceOverlayViewTest {

    private fun laidOut(width: Int, height: Int): FaceOverlayView {
        val view = FaceOverlayView(RuntimeEnvironment.getApplication())
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        return view
    }

    @Test
    fun overlayDrawsTheOvalOverTheShadedSurround() {
        val view = laidOut(600, 1200)
        val bitmap = Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        // the oval is 70% of the width, 3:4 and centred: x 90..510, y 320..880
        assertEquals(Color.WHITE, bitmap.getPixel(300, 321))
        assertEquals(Color.WHITE, bitmap.getPixel(300, 879))
        // inside the oval the preview shows through
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(300, 600))
        // around it the surround is shaded
        assertEquals(0x4D, Color.alpha(bitmap.getPixel(20, 20)))
    }

    @Test
    fun foregroundColourRepaintsTheOval() {
        val view = laidOut(600, 1200)
        view.setForegroundGColor(Color.RED)
        val bitmap = Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        assertEquals(Color.RED, bitmap.getPixel(300, 321))
        assertNotEquals(Color.RED, bitmap.getPixel(300, 600))
    }

    @Test
    fun startAnimationGrowsTheOvalFadesTheViewAndEndsWithTheCallback() {
        val view = laidOut(600, 1200)
        var started = false
        var ended = false
        // as the capture screen starts it for a StartEndAnimation: (view, start action, end callback, duration, delay)
        FaceOverlayView.dispatchOp(arrayOf<Any?>(view, { started = true }, Runnable { ended = true }, 300, 0), -248362606, 248362639, 300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(started)
        assertTrue(ended)
        assertEquals(0f, view.alpha)
        val bitmap = Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // scaled twice about its centre, the oval's top moves from y 320 to 40, in the activated green
        assertEquals(Color.parseColor("#01AC41"), bitmap.getPixel(300, 41))
    }
}
