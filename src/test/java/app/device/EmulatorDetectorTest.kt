package app.device

import android.os.Build
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class EmulatorDetectorTest {

    @Test
    fun reportsTheEmulatorTypeThatBuildValuesShow() = runBlocking {
        // Robolectric's own Build values (fingerprint "robolectric", device "robolectric") are read as-is,
        // with a Genymotion manufacturer set on top.
        ShadowBuild.setManufacturer("Genymotion")
        val listener = EmulatorDetector(RuntimeEnvironment.getApplication()).detect()
        assertNotNull(listener)
        assertTrue(listener!!.detectedTypes.contains(EmulatorType.GENYMOTION))
        assertEquals("Genymotion", Build.MANUFACTURER)
    }
}
