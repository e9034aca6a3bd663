package ai.misarix.sdk.plug.view

/**
 * A one-liner lambda that dismisses the hosting dialog fragment.
 */
internal class DialogDismissAction(
    private val dialog: PlugDialogFragment
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
