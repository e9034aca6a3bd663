/*
 * Shows the plug web view inside a bottom sheet dialog and links it to SDK state. onCreate
 * registers the file picker result handler, and onCreateView later passes that handler to a new
 * PlugWidget together with a JSON settings string built from SdkState and a dismiss action.
 * onCreateDialog defers sheet setup until the dialog is shown and routes back presses to
 * PlugBackPressCallback. onStart opens the sheet fully expanded, and onDestroyView drops the
 * widget reference.
 */
package ai.misarix.sdk.plug.view

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.MisaRixTheme
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class PlugDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    @JvmField
    var widget: PlugWidget? = null

    /**
     * Registered in onCreate because onCreateView reads it with !!, which needs the registration
     * to have happened already.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Because the widget is cleared in onDestroyView, a result that arrives after the
                // view is gone is dropped.
                widget?.handleFilePickerResult(it.resultCode, it.data)
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Sheet setup waits until the dialog is shown rather than running while the dialog is
        // being built.
        dialog.setOnShowListener {
            setupBottomSheet(dialog)
        }
        // The dialog is the lifecycle owner here, so the callback is removed together with the
        // dialog.
        dialog.onBackPressedDispatcher.addCallback(dialog, PlugBackPressCallback(this))
        return dialog
    }

    private fun setupBottomSheet(
        dialog: Dialog,
        animationDuration: Int = 10,
        isFixedHeight: Boolean = true
    ) {
        val bottomSheetDialog = dialog as? BottomSheetDialog
            ?: throw IllegalStateException("Dialog must be a BottomSheetDialog.")

        // Both calls run in order inside one coroutine on the SDK scope: the loading view first,
        // then cancellation setup, with a duration of 10 and a fixed height by default.
        SdkState.scope.launch {
            bottomSheetDialog.setupLoadingView()
            bottomSheetDialog.setupBottomSheetCancellation(
                isFixedHeight = isFixedHeight,
                animationDuration = animationDuration
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        widget = PlugWidget(requireContext())
        widget?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val misarixId = SdkState.configuration?.appId ?: ""
        val sessionToken = SdkState.configuration?.accessToken

        // A missing app id becomes an empty support_id, and a missing token is written as JSON
        // null.
        val json = buildJsonObject {
            put("support_id", misarixId)
            put("_env", SdkState.environment.label)
            put("session_token", sessionToken)
            put("enable_default_launcher", false)
            // Plug theme is an optional configuration, if it is not set, we will use system theme.
            val themeName = SdkState.preferences?.getPlugTheme()?.themeName ?: MisaRixTheme.LIGHT.themeName
            put("theme", themeName)
        }.toString()

        // This action is passed to setupWebView so the widget can close this fragment when it
        // finishes.
        val onCompletion = DialogDismissAction(this)
        widget!!.filePickerLauncher = filePickerLauncher!!
        widget!!.setupWebView(json, onCompletion)
        widget!!.isFocusable = true
        widget!!.isFocusableInTouchMode = true

        return widget!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        widget = null
    }

    override fun onStart() {
        super.onStart()
        (dialog as BottomSheetDialog?)?.behavior?.apply {
            // Opening at STATE_EXPANDED with skipCollapsed set means the sheet never stops at the
            // collapsed state, including while it hides.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

    }
}
