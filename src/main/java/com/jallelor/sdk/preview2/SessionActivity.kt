package com.jallelor.sdk.preview2

import androidx.activity.OnBackPressedCallback
import com.jallelor.sdk.crop.Result2
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SessionActivity {
    /** Back press handler: emits a pending result, then disables itself and hands the back press on to the dispatcher. */
    internal class BackPressedCallback(private val activity: SessionActivity): OnBackPressedCallback(true) {

        private fun handleBack() {
            Helpers.escape(this)
            // Emitted asynchronously, so it may arrive after the back press has been handed on.
            activity.launch(Dispatchers.Default) {
                activity.volatileState.errors.emit(Result2.Pending)
            }

            if(isEnabled) {
                // Disabled first so the dispatcher skips this callback and falls through to the
                // next handler instead of calling handleBack again.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }

        override fun handleOnBackPressed() {
            handleBack()
        }
    }
}
