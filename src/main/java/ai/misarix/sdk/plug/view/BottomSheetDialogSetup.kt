package ai.misarix.sdk.plug.view

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lays the sheet out at full height with rounded top corners while the widget loads.
 */
internal suspend fun BottomSheetDialog.setupLoadingView() {
    val cornerRadius = (16 * context.resources.displayMetrics.density).toInt()
    BottomSheetSetupLauncher(this, cornerRadius, skipCollapsed = true).launch()
}

/**
 * A fixed-height sheet skips the collapsed state, so a swipe or an outside touch dismisses it at
 * once, with the sheet's slide-out animation.
 */
internal suspend fun BottomSheetDialog.setupBottomSheetCancellation(
    isFixedHeight: Boolean,
    animationDuration: Int
) {
    withContext(Dispatchers.Main) {
        behavior.skipCollapsed = isFixedHeight
        setCanceledOnTouchOutside(true)
        dismissWithAnimation = animationDuration > 0
    }
}
