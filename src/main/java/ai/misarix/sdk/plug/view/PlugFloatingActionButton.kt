package ai.misarix.sdk.plug.view

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.showSupport
import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A Floating Action Button (FAB) that opens MisaRix Support Chat on click.
 *
 * Drop this view into your layout to provide an easy entry point
 * into MisaRix support experience.
 *
 * Example:
 * ```
 * <ai.misarix.sdk.plug.view.PlugFloatingActionButton
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     android:layout_gravity="bottom|end"
 *     android:layout_margin="16dp" />
 * ```
 */
class PlugFloatingActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {

    init {
        PlugFabStyler.applyDefaultStyle(this, attrs, defStyleAttr)
        setOnClickListener {
            MisaRix.showSupport(this.context)
        }
    }
}
