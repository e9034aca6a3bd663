package com.jallelor.sdk.preview2

import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.callback.AccessCallback
import com.jallelor.sdk.crop.AnimationModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Coroutines launched from this activity run on the main thread, because the scope is built on
 * Dispatchers.Main.
 */
open class SessionActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * Read by the Vibrate branch; if it has not been assigned by then, that read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessCallbackHolder: AccessCallback

    companion object {
        private fun handleEvent3(args: Array<out Any?>): Any? {
            // Callers must pass the activity first and the action second; other types throw
            // ClassCastException, and fewer than two entries throw ArrayIndexOutOfBoundsException.
            val activity: SessionActivity = args[0] as SessionActivity
            val action: AnimationModels.Action = args[1] as AnimationModels.Action

            // Both state counters advance on every call; some of their parities make a path fail on purpose.
            val entry = stateIndex + 25
            stateIndex2 = entry % 128
            // Throws whenever stateIndex is odd; from the initial 0, entry is 25 and the call goes
            // on.
            if (entry % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }

            when (action) {
                AnimationModels.Action.Idle -> {
                    dispatch(arrayOf<Any?>(activity), 909956510, -909956482, System.identityHashCode(activity))
                    stateIndex2 = (stateIndex + 11) % 128
                    return null
                }

                is AnimationModels.Action.Vibrate -> {
                    val step = stateIndex2
                    stateIndex = (step + 3) % 128
                    val callback = activity.accessCallbackHolder
                    stateIndex = (step + 47) % 128
                    AccessCallback.dispatch(
                        arrayOf<Any?>(
                            callback,
                            AnimationModels.Action.Vibrate.dispatch(
                                arrayOf<Any?>(action), -503469829, 503469832, System.identityHashCode(action)
                            )
                        ),
                        1464407905, -1464407903, System.identityHashCode(callback)
                    )
                    stateIndex = (stateIndex2 + 63) % 128
                    return null
                }

                is AnimationModels.Action.SetHoverForegroundColor -> {
                    val step = stateIndex2 + 79
                    stateIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity), 2005536321, -2005536312, System.identityHashCode(activity)
                    ).let { it!! as FaceOverlayView }.setForegroundGColor(
                        AnimationModels.Action.SetHoverForegroundColor.dispatch(
                            arrayOf<Any?>(action), 538803326, -538803323, System.identityHashCode(action)
                        ) as Int
                    )
                    // This parity check runs after the colour is applied, so the view keeps the
                    // change even when it throws; with stateIndex2 at 25, step is 104 and nothing
                    // is thrown.
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    return null
                }

                is AnimationModels.Action.EndColor -> {
                    val step = stateIndex2 + 105
                    stateIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity), 2005536321, -2005536312, System.identityHashCode(activity)
                    ).let { it!! as FaceOverlayView }.setHovalEndColor(
                        AnimationModels.Action.EndColor.dispatch(
                            arrayOf<Any?>(action), -782901222, 782901222, System.identityHashCode(action)
                        ) as Int
                    )
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    stateIndex = (stateIndex2 + 37) % 128
                    return null
                }

                is AnimationModels.Action.DoRecord -> {
                    val step = stateIndex2 + 101
                    stateIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity, action), 791181883, -791181834, System.identityHashCode(activity)
                    )
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    stateIndex2 = (stateIndex + 111) % 128
                }

                else -> {}
            }
            // Only DoRecord and unmatched actions reach here; every other branch has already
            // returned.
            stateIndex = (stateIndex2 + 81) % 128
            return null

        }

        /**
         * Shared by every SessionActivity instance; each update keeps both values in 0..127.
         */
        private var stateIndex = 0
        private var stateIndex2 = 0
    }
}
