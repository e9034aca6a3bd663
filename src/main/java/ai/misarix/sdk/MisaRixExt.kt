/*
 * Shows the support screen once a user is identified. When SdkState.trackingEnabled is true it
 * shows a bottom-sheet dialog; otherwise it starts a full activity. The dialog path falls back to
 * the activity when the context is not an Activity or when showing the fragment throws.
 */
package ai.misarix.sdk

import ai.misarix.sdk.core.R
import ai.misarix.sdk.plug.activity.PlugActivity
import ai.misarix.sdk.plug.view.PlugDialogFragment
import ai.misarix.sdk.utils.SdkLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tordaza.networkmodels.logging.LogLevel

fun MisaRix.showSupport(context: Context) {
    // Before identification this only logs an error and shows nothing.
    if (isUserIdentified()) {
        if (SdkState.trackingEnabled) {
            showSupportDialog(
                context = context
            )
        } else {
            showSupportActivity(
                context = context
            )
        }
    } else {
        SdkLogger.log(
            level = LogLevel.ERROR,
            tag = "MISARIX SDK",
            message = "Couldn't show support, SDK has not been initialized yet!",
            log = true
        )
    }
}

// Private helper method to show the activity
private fun showSupportActivity(context: Context) {
    val intent = Intent(context, PlugActivity::class.java)
    // NEW_TASK lets a non-Activity context, such as the application context, start the activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

// Private helper method to show the dialog
private fun showSupportDialog(context: Context) {
    // Create the support bottom sheet
    val dialog = PlugDialogFragment()

    dialog.setStyle(
        DialogFragment.STYLE_NORMAL, R.style.MisaRixBottomSheetStyle
    )

    if (context is Activity) {
        try {
            // An Activity that is not a FragmentActivity makes this cast throw, and the catch
            // turns that into the activity fallback.
            dialog.show(
                (context as FragmentActivity).supportFragmentManager, "SupportBottomSheet"
            )
        } catch (e: Exception) {
            SdkLogger.errorLocal(e.stackTraceToString())
            SdkLogger.info(message = "Falling back to activity mode")
            showSupportActivity(context)
        }
    } else {
        SdkLogger.errorLocal(message = "Context is not an activity. Falling back to activity mode.")
        showSupportActivity(context)
    }
}
