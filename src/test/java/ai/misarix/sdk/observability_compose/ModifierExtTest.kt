/*
 * Checks that a composable carrying markAsMaskedLocation reports its on-screen bounds through the
 * crash handlers' mask location provider while it is composed, and that the region is gone once it
 * leaves composition. A mutable state flag drives composition. After each change the test idles
 * the main looper, so layout and the modifier's registration or removal have run before the
 * provider is queried.
 */
package ai.misarix.sdk.observability_compose

import android.graphics.Rect
import android.os.Looper
import java.time.Duration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.platform.ComposeView
import com.tordaza.services.recording.CrashHandlers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModifierExtTest {

    @Test
    fun maskedComposableRegistersItsRegionWithTheRecorderUntilItLeaves() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val compose = ComposeView(activity)
        var shown by mutableStateOf(true)
        compose.setContent {
            // a 120x40 element placed at (30, 50) in the view
            Layout(content = {
                if (shown) {
                    // The inner layout has a fixed size of 120x40 and no children, so the parent's
                    // placement at (30, 50) fully fixes its expected rectangle.
                    Layout(content = {}, modifier = Modifier.markAsMaskedLocation("card")) { _, _ -> layout(120, 40) {} }
                }
            }) { children, constraints ->
                val placeables = children.map { it.measure(Constraints()) }
                layout(constraints.maxWidth, constraints.maxHeight) { placeables.forEach { it.place(30, 50) } }
            }
        }
        activity.setContentView(compose)
        // Under Robolectric the main looper runs queued work only when the test advances it, so
        // composition, layout and the mask registration happen here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val masks = CrashHandlers.getInstance().maskLocationProvider!!.provideSnapshotMask().locations
        val origin = IntArray(2).also { compose.getLocationOnScreen(it) }
        // Rect takes left, top, right and bottom. With a view origin of (0, 0) the expected
        // rectangle is (30, 50, 150, 90): right is 30+120 and bottom is 50+40, and all four are
        // shifted by the view's screen position.
        assertEquals(setOf(Rect(origin[0] + 30, origin[1] + 50, origin[0] + 150, origin[1] + 90)), masks)

        // Flipping the state drops the masked child from composition, which must remove its region
        // from the provider.
        shown = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(CrashHandlers.getInstance().maskLocationProvider!!.provideSnapshotMask().locations.isEmpty())
    }
}
