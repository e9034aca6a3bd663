/*
 * Converts layout and view positions into screen offsets and mask rectangles, and exposes a
 * Modifier extension that delegates to the imported markAsMaskedLocation under an alias.
 */
package ai.misarix.sdk.observability_compose

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import com.tordaza.bridge.location.UEPlatformMask
import app.location.mask.markAsMaskedLocation as maskedLocation

internal fun LayoutCoordinates.asMaskLocation(
    id: String,
    origin: Offset,
): UEPlatformMask = UEPlatformMask(
    id,
    origin.x,
    origin.y,
    size.width.toFloat(),
    size.height.toFloat()
)

/**
 * getLocationOnScreen fills the array with x then y in pixels, so a view at (12, 40) yields
 * Offset(12f, 40f).
 */
fun View.locationOnScreen(): Offset {
    val location = intArrayOf(0,0)
    this.getLocationOnScreen(location)
    return Offset(location[0].toFloat(), location[1].toFloat())
}

/**
 * Marks the composable target as a masked location.
 * @param id The mask id
 */
fun Modifier.markAsMaskedLocation(id: String): Modifier = maskedLocation(id)
