package com.jallelor.sdk.preview2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.animation.ShimmerView
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.utils.Decoder2
import kotlinx.coroutines.CoroutineScope

internal class CodecProvider : AppCompatActivity(), CoroutineScope {

    private lateinit var viewModel: PreviewSession

    private lateinit var controller: ConditionChecker

    private fun setupViews() {
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .visibility = View.VISIBLE
        dispatch(arrayOf<Any?>(this, 0.9f), -1988621271, 1988621281, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), 1181691402, -1181691362, System.identityHashCode(this))

        val titleState = dispatch(arrayOf<Any?>(this), 976475560, -976475538,
            System.identityHashCode(this)) as Config.DisplayState
        val titleText = Config.DisplayState.dispatch(arrayOf<Any?>(titleState), 226386750, -226386750,
            System.identityHashCode(titleState)) as String
        // A null result from the decoder throws NullPointerException here, so setup stops before
        // the title token is applied.
        val token: String = Decoder2.dispatch(
            arrayOf<Any?>(
                titleText,
                ""
            ), -1446073653, 1446073653, System.currentTimeMillis()
                .toInt())!! as String
        dispatch(arrayOf<Any?>(this, token), 1469572912, -1469572880, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), 706362732, -706362684, System.identityHashCode(this))

        val orientationState = dispatch(arrayOf<Any?>(this), 976475560, -976475538,
            System.identityHashCode(this)) as Config.DisplayState
        val orientation = Config.DisplayState.dispatch(arrayOf<Any?>(orientationState), 737698103, -737698087,
            System.identityHashCode(orientationState)) as Orientation
        // Every orientation other than landscape limits this text view to one line; landscape
        // keeps its default line count.
        if (!orientation.isLandscape()) {
            (dispatch(arrayOf<Any?>(this), -1039352178, 1039352238, System.identityHashCode(this)) as AppCompatTextView)
                .setMaxLines(1)
        }

        val screenView = dispatch(arrayOf<Any?>(this), 1414864229, -1414864164,
            System.identityHashCode(this)) as ImageView
        screenView.visibility =
            if (ConditionChecker.dispatch(arrayOf<Any?>(controller), 1833783977, -1833783959,
                    System.identityHashCode(controller)) as Boolean) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the view's space, so neighbouring views do not
                // shift when it is hidden.
                View.INVISIBLE
            }
        dispatch(arrayOf<Any?>(this), 1718555820, -1718555762, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), -1663956209, 1663956264, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), -1934767160, 1934767166, System.identityHashCode(this))

        val progressView = dispatch(arrayOf<Any?>(this), -380804849, 380804851,
            System.identityHashCode(this)) as ShimmerView
        progressView.visibility =
            if (PreviewSession.dispatch(arrayOf<Any?>(viewModel), -1614819816, 1614819816,
                    System.identityHashCode(viewModel)) as Boolean) {
                // The shimmer is started only on the branch that makes the view visible; the
                // hidden branch never starts it.
                val shimmerView = dispatch(arrayOf<Any?>(this), -380804849, 380804851,
                    System.identityHashCode(this)) as ShimmerView
                ShimmerView.dispatch(arrayOf<Any?>(shimmerView), -232268475, 232268480,
                    System.identityHashCode(shimmerView))
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // The overlay is in portrait mode for either portrait orientation
        (dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView)
            .setPortraitMode(
                (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                    System.identityHashCode(this)) as Config.DisplayState).let {
                    Config.DisplayState.dispatch(arrayOf<Any?>(it), 737698103, -737698087,
                        System.identityHashCode(it)) as Orientation
                } == Orientation.PORTRAIT ||
                        (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                            System.identityHashCode(this)) as Config.DisplayState).let {
                            Config.DisplayState.dispatch(arrayOf<Any?>(it), 737698103, -737698087,
                                System.identityHashCode(it)) as Orientation
                        } == Orientation.REVERSE_PORTRAIT
            )
        (dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView)
            .setSurroundColor(
                (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                    System.identityHashCode(this)) as Config.DisplayState).let {
                    Config.DisplayState.dispatch(arrayOf<Any?>(it), -1790552703, 1790552712,
                        System.identityHashCode(it)) as Int
                }
            )
    }

    /**
     * Places the title at a top margin derived from offset and caps its width, e.g. 1080 px wide
     * screen gives 972 px, with toInt truncating any fraction.
     */
    private fun positionTitle(offset: Float) {
        val topMargin = dispatch(arrayOf<Any?>(this, offset), -1713445535, 1713445596,
            System.identityHashCode(this)) as Int
        // This cast requires the title's parent to be a FrameLayout; any other parent type throws
        // ClassCastException.
        val params = (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064,
            System.identityHashCode(this)) as AppCompatTextView).layoutParams as FrameLayout.LayoutParams
        // Changing the margin alone does not relayout the view; assigning layoutParams back below
        // is what applies it.
        params.topMargin = topMargin
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .layoutParams = params
        // Title may take up to 90% of the screen width
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .maxWidth = (resources.displayMetrics.widthPixels * 0.9).toInt()
    }
}
