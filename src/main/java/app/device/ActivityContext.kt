package app.device

import android.content.Context
import android.util.DisplayMetrics

/**
 * A display's context, read for its metrics.
 */
class ActivityContext(private val context: Context) {
    fun displayMetrics(): DisplayMetrics = context.resources.displayMetrics
}
