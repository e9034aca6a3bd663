/*
 * Checks that BlurEffect keeps its inner blur factor at zero unless the filter style is BLUR.
 * setMode(BLUR) sets the factor to 1, setBlurFactor takes effect only while the style is BLUR, and
 * switching to CLEAR sets it back to zero.
 */
package com.jallelor.sdk.blur

import com.jallelor.sdk.flow.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BlurEffectTest {

    @Test
    fun blurFactorIsTakenOnlyWhileTheStyleIsBlur() {
        val effect = BlurEffect()
        // This call comes before any style is set to BLUR, so the 0.4 is ignored.
        effect.setBlurFactor(0.4f)
        assertEquals(0f, effect.innerBlurFactor)
        assertFalse(effect.isBlurActive())

        effect.setMode(Config.FilterStyle.BLUR)
        assertEquals(1f, effect.innerBlurFactor)
        effect.setBlurFactor(0.4f)
        assertEquals(0.4f, effect.innerBlurFactor)
        assertTrue(effect.isBlurActive())

        effect.setMode(Config.FilterStyle.CLEAR)
        assertEquals(0f, effect.innerBlurFactor)
    }
}
