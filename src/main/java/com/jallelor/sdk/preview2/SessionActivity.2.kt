package com.jallelor.sdk.preview2

import android.content.Context
import android.os.Build
import android.view.Display
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jallelor.sdk.access.AccessCallbackHolder
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.sensors.SensorHandler
import com.jallelor.sdk.utils.OrientationUtils
import com.jallelor.sdk.utils.WindowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The four lateinit fields are only assigned in initCamera, so reading them before it runs throws.
 */
open class SessionActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var cameraConfig: CameraState
    private var displayState = 0

    private lateinit var orientation: Orientation

    private lateinit var accessCallbackHolder: AccessCallbackHolder

    private lateinit var sensorHandler: SensorHandler

    private fun setWindowAlpha(alpha: Float) {
        WindowUtils.dispatch(arrayOf<Any>(this.window, alpha), -83394852, 83394853, System.currentTimeMillis().toInt())
    }

    private fun initCamera() {
        lifecycleScope.launch {
        }

        // Activity.display exists only from API 30 (R), so older releases read the default display
        // through WindowManager.
        val display: Display? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val displayManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            displayManager.defaultDisplay
        } else {
            this.display
        }
        // Display rotation in degrees; 0 when no display is available
        displayState = (display?.rotation ?: 0) * 90
        // cameraConfig must already be set here, or the lateinit read throws. The rotation passed
        // is in degrees: Surface.ROTATION_270 is 3, so displayState becomes 270. It is combined
        // with the camera sensor orientation.
        this@SessionActivity.orientation = OrientationUtils.dispatch(
            arrayOf<Any?>(displayState, cameraConfig.sensorOrientation()),
            1398391246,
            -1398391246,
            System.currentTimeMillis().toInt()
        ) as Orientation
        sensorHandler = SensorHandler(this@SessionActivity as Context)
        accessCallbackHolder = AccessCallbackHolder(this@SessionActivity as Context)
    }

}
