package ai.misarix.sdk.plug.view

import ai.misarix.sdk.core.R
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet

internal object PlugFabStyler {

    /**
     * Falls back to the logo with a black background and white tint
     * when no image source is set on the button.
     */
    fun applyDefaultStyle(view: PlugFloatingActionButton, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = view.context.obtainStyledAttributes(
            attrs,
            R.styleable.PlugFloatingActionButton,
            defStyleAttr,
            0
        )
        // Index 0 of the PlugFloatingActionButton styleable holds the image source
        val customImageResId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            typedArray.getSourceResourceId(0, 0)
        } else {
            typedArray.getResourceId(0, 0)
        }
        
        if (customImageResId == 0) {
            view.setImageResource(R.drawable.ic_plug_misarix_logo)
            view.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
            view.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        typedArray.recycle()
    }
}
