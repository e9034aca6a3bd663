package com.jallelor.sdk.preview2

import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.crop.AnimationModels
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Helpers of the CodecProvider activity: handling of a list of animation models and the setup
// of the face overlay callbacks. Members used here that are declared elsewhere:
//   fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
//   fun hideViews(provider: CodecProvider)
//   FaceOverlayView.dispatchOp(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
//   AnimationModels.Animation.StartEndAnimation.dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
private suspend fun CodecProvider.dispatchItems(list: List<AnimationModels>) {
    // Items run strictly in list order, and an empty list does nothing. A GpaFlash item holds back
    // the items after it until its handler resumes the continuation, unless the handler returns a
    // value directly.
    for (item in list) when (item) {
        is AnimationModels.Action -> dispatch(arrayOf<Any?>(this, item), 1917261793, -1917261792, System.identityHashCode(this))
        // The GpaFlash handler suspends, so it gets the current continuation as its last argument
        is AnimationModels.GpaFlash -> suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            dispatch(arrayOf<Any?>(this, item, continuation), 1666523159, -1666523129, System.identityHashCode(this))
        }
        is AnimationModels.Animation -> dispatch(arrayOf<Any?>(this, item), 309584235, -309584167, System.identityHashCode(this))
    }
}

private fun CodecProvider.configureCallbacks(forItem: AnimationModels.Animation.StartEndAnimation) {
    // The cast throws ClassCastException if the result is not a FaceOverlayView.
    val fov = dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView
    val flashAnimDelay = DelayedAction(this)
    // When run, this callback hides this provider's views.
    val endCallback = Runnable {
        hideViews(this)
    }
    val first = AnimationModels.Animation.StartEndAnimation.dispatch(arrayOf<Any?>(forItem), 1327005980, -1327005980,
        System.identityHashCode(forItem)) as Int
    val second = AnimationModels.Animation.StartEndAnimation.dispatch(arrayOf<Any?>(forItem), 272766322, -272766318,
        System.identityHashCode(forItem)) as Int
    // The first value is passed twice, once among the arguments and once as the final Int.
    FaceOverlayView.dispatchOp(arrayOf<Any?>(fov, flashAnimDelay, endCallback, first, second), -248362606, 248362639, first)
}
