package com.jallelor.sdk.preview2

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.animation.RectOverlayView
import com.jallelor.sdk.binding.ActivityBinding
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.utils.MainThread
import kotlinx.coroutines.CoroutineScope

/**
 * The counters live in the companion, so every instance and every call shares them, and each
 * result depends on all earlier calls.
 */
open class CodecProvider : AppCompatActivity(), CoroutineScope {

    private lateinit var presenter: ActivityBinding

    private var orientation: Orientation = Orientation.PORTRAIT

    companion object {
        // Call counters stepped on every access; their parity selects the failing branches
        private var getOrientation: Int = 0
        private var androidx: Int = 0

        private fun getPreview(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            // Reducing modulo 128 keeps parity, so the checks see the parity of the full sum. A
            // start of 0 gives a step of 55, which passes, then an end of 64, and the overlay is
            // returned.
            val step = start + 55
            androidx = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // Both branches only move the counter; neither stops the binding read below from
            // running.
            if (!activity::presenter.isInitialized) {
                androidx = (start + 65) % 128
            } else {
                getOrientation = (androidx + 105) % 128
            }
            // Throws when the binding has not been set yet
            val rectOverlay: RectOverlayView = activity.presenter.rectOverlay
            val end = androidx + 9
            getOrientation = end % 128
            if (end % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return rectOverlay
        }

        private fun getFrameLayout(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            androidx = (start + 9) % 128
            if (!activity::presenter.isInitialized) {
                androidx = (start + 115) % 128
            } else {
                androidx = (start + 125) % 128
            }
            val frameLayout: FrameLayout = activity.presenter.frameLayout
            // Nothing in this method writes getOrientation, so this throws exactly when it was odd
            // on entry; 0 gives 71 and returns.
            val end = getOrientation + 71
            androidx = end % 128
            if (end % 2 == 0) {
                throw NullPointerException()
            }
            return frameLayout
        }

        private fun getImageView(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            getOrientation = (androidx + 27) % 128
            if (!activity::presenter.isInitialized) {
                androidx = (getOrientation + 105) % 128
            } else {
                androidx = (getOrientation + 115) % 128
            }
            val imageView: ImageView = activity.presenter.imageView
            // Only an odd androidx on entry passes: 1 gives 28, then 15, then 78.
            val end = androidx + 63
            getOrientation = end % 128
            if (end % 2 != 0) {
                throw NullPointerException()
            }
            return imageView
        }

        private fun getOverlayView(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            val step = start + 5
            androidx = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            if (activity::presenter.isInitialized) {
                androidx = (start + 67) % 128
            }
            val overlayView: OverlayView = activity.presenter.overlayView
            androidx = (getOrientation + 7) % 128
            return overlayView
        }

        private fun getViewState(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val step = androidx + 37
            getOrientation = step % 128
            // Both lookups run before the parity check, even on calls that then throw.
            val holder = dispatch(arrayOf<Any?>(activity), 976475560, -976475538,
                System.identityHashCode(activity)) as Config.StateHolder?
            val viewState = Config.StateHolder.dispatch(arrayOf<Any?>(holder), 186598845, -186598840,
                System.identityHashCode(holder)) as Config.DisplayState?
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return viewState
        }

        private fun onPromptMessage(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val message = os[1] as PromptMessage?
            val step = androidx + 65
            getOrientation = step % 128
            dispatch(arrayOf<Any?>(activity, message), -1594301193, 1594301239, System.identityHashCode(activity))
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            getOrientation = (androidx + 41) % 128
            return null
        }

        private fun postPromptMessage(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val message = os[1] as PromptMessage?
            val step = androidx + 23
            getOrientation = step % 128
            // The runnable is queued before the parity check, so handleEvent can still run for
            // this message even when this call then throws.
            MainThread.dispatch(arrayOf<Any?>(Runnable { handleEvent(activity, message) }), -680223489, 680223493,
                System.currentTimeMillis().toInt())
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            androidx = (getOrientation + 75) % 128
            return null
        }
    }

    open fun getOrientation(): Orientation {
        val step = getOrientation + 117
        androidx = step % 128
        val current = orientation
        // A getOrientation of 0 gives 117, then 172, which passes and leaves the counter at 44.
        val end = androidx + 55
        getOrientation = end % 128
        if (end % 2 != 0) {
            throw NullPointerException()
        }
        return current
    }
}
