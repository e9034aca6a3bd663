/*
 * Holds the capture screen's views, each looked up once by its id. inflate builds the layout and
 * hands the new root to bind. bind casts the root to FrameLayout and finds each child by id, in
 * the order of the constructor's parameters. The constructor is private, so instances come only
 * from these two factories. mainButton is not a separate view; it returns the close button.
 */
package com.jallelor.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.R
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.animation.RectOverlayView
import com.jallelor.sdk.animation.ShimmerView
import com.jallelor.sdk.events.OverlayView

/**
 * The views of the capture screen's layout (R.layout.jallelor_screen_activity).
 */
class ActivityBinding private constructor(
    val root: FrameLayout,
    /** The GL camera preview. */
    val overlayView: OverlayView,
    /** The face oval drawn over the preview. */
    val faceOverlayView: FaceOverlayView,
    val rectOverlay: RectOverlayView,
    /** Shown while the flash challenge runs. */
    val frameLayout: FrameLayout,
    val shimmerView: ShimmerView,
    val titleView: AppCompatTextView,
    /** The prompt the session sends. */
    val messageView: AppCompatTextView,
    val hintView: AppCompatTextView,
    /** The close button. */
    val contentView: ImageView,
    val imageView: ImageView,
    val histogramView: ImageView
) {
    /** The button that cancels the session: the close button. */
    val mainButton: View
        get() = contentView

    companion object {
        /**
         * With a null parent and attachToRoot false, the root is not attached to anything and gets
         * no layout params from a parent, so the caller must add it to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBinding =
            bind(inflater.inflate(R.layout.jallelor_screen_activity, null, false))

        /**
         * The root must be a FrameLayout or the cast throws ClassCastException; it also has to
         * contain every id below.
         */
        @JvmStatic
        fun bind(root: View): ActivityBinding =
            ActivityBinding(
                root as FrameLayout,
                root.findViewById(R.id.jallelor_screen_overlay_view),
                root.findViewById(R.id.jallelor_screen_face_overlay),
                root.findViewById(R.id.jallelor_screen_rect_overlay),
                root.findViewById(R.id.jallelor_screen_flash_frame),
                root.findViewById(R.id.jallelor_screen_shimmer),
                root.findViewById(R.id.jallelor_screen_title),
                root.findViewById(R.id.jallelor_screen_message),
                root.findViewById(R.id.jallelor_screen_hint),
                root.findViewById(R.id.jallelor_screen_close),
                root.findViewById(R.id.jallelor_screen_icon),
                root.findViewById(R.id.jallelor_screen_histogram)
            )
    }
}
