/*
 * A Compose modifier that reports a composable's on-screen rectangle to a shared
 * MaskLocationRegistry. The registry is created once and registered with TordaZa as the mask
 * location provider. Each layout pass writes the rectangle under the mask's identifier, and
 * leaving composition runs MaskDisposable on the registry.
 */
package app.location.mask

import ai.misarix.sdk.observability_compose.asMaskLocation
import ai.misarix.sdk.observability_compose.locationOnScreen
import android.util.Log
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalView
import com.tordaza.TordaZa

fun Modifier.markAsMaskedLocation(maskIdentifier: String? = null): Modifier = composed {
    // Create the shared registry once and hand it to TordaZa as mask location provider
    if (MaskLocationRegistry.maskLocationRegistry == null) {
        // Double-checked locking: concurrent first uses create only one registry and hand it to
        // TordaZa only once.
        synchronized(MaskLocationRegistry::class.java) {
            if (MaskLocationRegistry.maskLocationRegistry == null) {
                MaskLocationRegistry.maskLocationRegistry = MaskLocationRegistry()
                TordaZa.setMaskLocationProvider(MaskLocationRegistry.maskLocationRegistry)
            }
        }
    }
    val maskLocationRegistry = MaskLocationRegistry.maskLocationRegistry
    val view = LocalView.current
    // Keyed on Unit, so the dispose runs once, when this modifier leaves composition, and not on
    // each recomposition.
    DisposableEffect(Unit) {
        onDispose {
            maskLocationRegistry?.let { MaskDisposable(it, maskIdentifier ?: "").dispose() }
        }
    }
    then(
        onGloballyPositioned { coordinates ->
            // Screen position of the hosting view
            val rootCoordinates = view.locationOnScreen()
            val relativePosition = coordinates.positionInRoot()
            // positionInRoot is relative to the hosting view, so adding the view's screen offset
            // gives screen coordinates: a view at (0, 100) with a node at (20, 30) gives (20,
            // 130).
            val globalPosition = Offset(
                rootCoordinates.x + relativePosition.x,
                rootCoordinates.y + relativePosition.y
            )
            val mask = coordinates.asMaskLocation(
                maskIdentifier ?: "", globalPosition
            )
            // Entries with the same mask.identifier replace each other, so the map keeps only the
            // last reported rectangle for each identifier.
            maskLocationRegistry!!.masks[mask.identifier] = mask.toRect()
            Log.d(
                "UESDKPluginCompose",
                "Store Platform Mask location with identifier: ${mask.identifier}"
            )
        }
    )
}
