package ai.misarix.sdk.plug.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the top corners of the sheet; the outline reaches past the bottom edge so the bottom
 * corners stay square.
 */
internal class CornerRadiusOutlineProvider(
    private val cornerRadius: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height + cornerRadius, cornerRadius.toFloat())
    }
}
