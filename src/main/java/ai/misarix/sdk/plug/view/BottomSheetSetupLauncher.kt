/*
 * Runs the bottom sheet layout setup inside withContext(Dispatchers.Main), so callers can suspend
 * from any dispatcher while view changes happen on the main thread; launch returns only after
 * setUp finishes.
 */
package ai.misarix.sdk.plug.view

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies Bottom Sheet styling on the main dispatcher.
 */
internal class BottomSheetSetupLauncher(
    private val dialog: Dialog,
    private val cornerRadius: Int,
    private val skipCollapsed: Boolean,
) {
    suspend fun launch() {
        withContext(Dispatchers.Main) {
            BottomSheetLayoutSetup(
                dialog = dialog,
                cornerRadius = cornerRadius,
                skipCollapsed = skipCollapsed
            ).setUp()
        }
    }
}
