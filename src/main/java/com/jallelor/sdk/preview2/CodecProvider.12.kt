package com.jallelor.sdk.preview2

import android.graphics.Rect
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.animation.RectOverlayView
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.DebugOverlayRects
import com.jallelor.sdk.crop.IntPair
import com.jallelor.sdk.utils.EventQueue
import kotlinx.coroutines.CoroutineScope

open class CodecProvider : AppCompatActivity(), CoroutineScope {

    /**
     * Each activity owns its queue. Every PromptMessage taken from it is handled by handleChar
     * with this activity.
     */
    private val charHandler = EventQueue<PromptMessage> { message -> handleChar(this, message) }

    private companion object {
        // Control-flow counters, stepped on every branch taken
        private var flowCounter = 0

        private var flowToggle = 0

        /**
         * args[0] is the activity and args[1] the update. A null overlay from the update hides the
         * RectOverlayView with GONE. Otherwise the view is made VISIBLE and fed four rects from
         * the overlay, in the order below, then one call with the view alone. The function returns
         * null whenever it does not throw.
         */
        private fun updateOverlayVisibility(args: Array<Any?>): Any? {
            val activity = args[0] as CodecProvider?
            val update = args[1] as AnimationModels.OverlayModel.Update?
            flowCounter = (flowToggle + 0x73) % 128
            val overlay = AnimationModels.OverlayModel.Update.dispatch(arrayOf<Any?>(update), -1727638919, 1727638920,
                System.identityHashCode(update)) as DebugOverlayRects?
            val unit: Unit?
            if (overlay == null) {
                val next = flowToggle + 0x79
                flowCounter = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                unit = null
            } else {
                (dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView).visibility = View.VISIBLE
                val firstView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val firstRect = DebugOverlayRects.dispatch(arrayOf<Any?>(overlay), 428046094, -428046094,
                    System.identityHashCode(overlay)) as Rect?
                RectOverlayView.dispatch(arrayOf<Any?>(firstView, firstRect), -720469116, 720469122,
                    System.identityHashCode(firstView))
                val secondView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val secondRect = DebugOverlayRects.dispatch(arrayOf<Any?>(overlay), 1589595105, -1589595101,
                    System.identityHashCode(overlay)) as Rect?
                RectOverlayView.dispatch(arrayOf<Any?>(secondView, secondRect), -439799861, 439799863,
                    System.identityHashCode(secondView))
                val thirdView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val thirdRect = DebugOverlayRects.dispatch(arrayOf<Any?>(overlay), 1573658705, -1573658699,
                    System.identityHashCode(overlay)) as Rect?
                RectOverlayView.dispatch(arrayOf<Any?>(thirdView, thirdRect), -1124167639, 1124167639,
                    System.identityHashCode(thirdView))
                val fourthView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val fourthRect = DebugOverlayRects.dispatch(arrayOf<Any?>(overlay), 1308151668, -1308151665,
                    System.identityHashCode(overlay)) as Rect?
                RectOverlayView.dispatch(arrayOf<Any?>(fourthView, fourthRect), 2144169393, -2144169388,
                    System.identityHashCode(fourthView))
                val lastView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                RectOverlayView.dispatch(arrayOf<Any?>(lastView), 550341544, -550341543,
                    System.identityHashCode(lastView))
                // A non-null unit skips the GONE branch, so only a null overlay hides the view.
                unit = Unit
                flowCounter = (flowToggle + 0x73) % 128
            }
            if (unit == null) {
                flowCounter = (flowToggle + 0x6d) % 128
                (dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView).visibility = View.GONE
                flowCounter = (flowToggle + 0x37) % 128
            }
            flowToggle = (flowCounter + 0x29) % 128
            return null
        }

        /**
         * Each DoRecord field is optional. A null field leaves that property of the text view as
         * it was. Fields apply in a fixed order: accessibility importance, visibility, the pair,
         * announcement, text colour, background colour, then the long value.
         */
        private fun applyUiState(args: Array<Any?>): Any? {
            val activity = args[0] as CodecProvider?
            val state = args[1] as AnimationModels.UiModel.DoRecord?
            flowToggle = (flowCounter + 0x71) % 128
            val important = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), -1141770556, 1141770563,
                System.identityHashCode(state)) as Boolean?
            if (important != null) {
                flowCounter = (flowToggle + 0x49) % 128
                val view = dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView
                val mode: Int
                // 0, 1 and 2 are Android's IMPORTANT_FOR_ACCESSIBILITY_AUTO, YES and NO. false
                // maps to NO. true maps to AUTO or YES by the parity of flowToggle + 0x69.
                if (!important) {
                    flowCounter = (flowToggle + 0x77) % 128
                    mode = 2
                } else {
                    val next = flowToggle + 0x69
                    flowCounter = next % 128
                    mode = if (next % 2 != 0) 0 else 1
                }
                view.importantForAccessibility = mode
                flowCounter = (flowToggle + 0x13) % 128
            }
            val visibility = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 399230622, -399230619,
                System.identityHashCode(state)) as Int?
            if (visibility != null) {
                val next = flowToggle + 0x59
                flowCounter = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).visibility = visibility
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                flowToggle = (flowCounter + 77) % 128
            }
            val pair = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), -141799054, 141799060,
                System.identityHashCode(state)) as IntPair?
            if (pair != null) {
                flowCounter = (flowToggle + 0x1f) % 128
                // first is cast to a non-null Int, so the pair must carry it. second may be null.
                val first = IntPair.dispatch(arrayOf<Any?>(pair), 282281211, -282281210,
                    System.identityHashCode(pair)) as Int
                val second = IntPair.dispatch(arrayOf<Any?>(pair), -1951615204, 1951615207,
                    System.identityHashCode(pair)) as Int?
                dispatch(arrayOf<Any?>(activity, first, second), -1906104770, 1906104785, first)
                flowToggle = (flowCounter + 71) % 128
            }
            val announcement = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1968918095, -1968918094,
                System.identityHashCode(state)) as Int?
            if (announcement != null) {
                // announcement is read as a string resource id. getString throws
                // Resources.NotFoundException for an unknown id, and activity!! throws if the
                // activity is null.
                flowToggle = (flowCounter + 0x23) % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView)
                    .announceForAccessibility(activity!!.getString(announcement))
                flowCounter = (flowToggle + 61) % 128
            }
            val textColour = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1924718954, -1924718954,
                System.identityHashCode(state)) as Int?
            if (textColour != null) {
                val next = flowCounter + 0x6d
                flowToggle = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).setTextColor(textColour)
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                flowToggle = (flowCounter + 0x1b) % 128
            }
            val backgroundColour = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1076697072, -1076697068,
                System.identityHashCode(state)) as Int?
            if (backgroundColour != null) {
                val next = flowCounter + 0x5b
                flowToggle = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).setBackgroundColor(backgroundColour)
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
            }
            val longValue = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 699039678, -699039673,
                System.identityHashCode(state)) as Long?
            if (longValue != null) {
                System.identityHashCode(activity)
                System.identityHashCode(activity)
                // The long value is posted to this activity's own charHandler, so activity must be
                // non-null here.
                val queue = activity!!.charHandler
                EventQueue.dispatch(arrayOf<Any?>(queue, longValue), 463924125, -463924125,
                    System.identityHashCode(queue))
                flowCounter = (flowToggle + 45) % 128
            }
            val next = flowCounter + 99
            flowToggle = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return null
        }
    }
}
