package com.jallelor.sdk.preview2

import android.view.accessibility.AccessibilityManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.Session
import com.jallelor.sdk.access.AccessCallback
import com.jallelor.sdk.access.EventSink
import com.jallelor.sdk.binding.ActivityBinding
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.ui.UiController
import com.jallelor.sdk.utils.EventQueue
import com.jallelor.sdk.utils.Helpers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

open class CodecProvider : AppCompatActivity(), CoroutineScope {

    companion object {
        private var counterBase = 0
        private var counterMod = 1

        // Static counter setup; throws if the computed value is even
        init {
            val i = counterBase
            // (i and 6) + (i or 6) always equals i + 6, so i1 is counterBase + 5. With counterBase
            // 0 that gives 5, counterMod 5, and an odd value, so nothing is thrown.
            val i1 = (i and 6) + (i or 6) - 1
            counterMod = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    private var isHeaderHidden: Boolean = false
    private var accessibilityManager: AccessibilityManager? = null
    private var accessCallback: AccessCallback? = null
    private var isFinished: Boolean = false
    private var eventSink: EventSink? = null
    private var uiController: UiController? = null
    private var codecPoolIterator: ConditionChecker? = null
    private var codec: CameraController? = null
    private var session: Session? = null
    private var cameraState: CameraState? = null
    private var orientation: Orientation? = null
    private var paramEyesValue: Int = 0
    private var activityBinding: ActivityBinding? = null
    /**
     * Parent of every coroutine launched in this scope; cancelling it cancels them all together.
     */
    private val job: CompletableJob = Job()
    /**
     * Coroutines launched here run on the main thread unless given another dispatcher. The name is
     * computed once, during construction, and receives this before the properties declared below
     * are initialized.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main +
            CoroutineName(Helpers.dispatch(arrayOf<Any>(this), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String)
    private val checkPadState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val statsLoop: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val promptQueue: EventQueue<PromptMessage> = EventQueue<PromptMessage> { handleChar(this, it) }
    /**
     * Stays PORTRAIT until reassigned.
     */
    private var screenOrientation: Orientation = Orientation.PORTRAIT
    private val resultLauncher: ActivityResultLauncher<String>

}
