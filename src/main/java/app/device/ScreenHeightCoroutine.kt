/*
 * Returns the display height in pixels from the activity context's display metrics.
 */
package app.device

internal class ScreenHeightCoroutine(
    private val activityContext: ActivityContext
) {
    suspend operator fun invoke(): Int {
        return activityContext.displayMetrics().heightPixels
    }
}
