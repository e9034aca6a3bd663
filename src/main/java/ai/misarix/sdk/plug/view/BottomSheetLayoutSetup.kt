/*
 * Turns a BottomSheetDialog's sheet container into a full-screen, rounded, non-draggable sheet
 * that opens expanded. If the container view is not found, setUp returns without changing
 * anything.
 */
package ai.misarix.sdk.plug.view

import android.app.Dialog
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Configures the sheet's height, rounded corners, and collapsed behavior.
 */
internal class BottomSheetLayoutSetup(
    private val dialog: Dialog,
    private val cornerRadius: Int,
    private val skipCollapsed: Boolean
) {

    fun setUp() {
        // The cast throws ClassCastException if the dialog is not a BottomSheetDialog.
        val sheet = (dialog as BottomSheetDialog).findViewById<ViewGroup>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return

        sheet.layoutParams = sheet.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Clipping makes children follow the rounded outline set on the next line, so content does
        // not draw past the corners.
        sheet.clipToOutline = true
        sheet.outlineProvider = CornerRadiusOutlineProvider(cornerRadius)

        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = skipCollapsed

        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        behavior.isDraggable = false
    }
}
