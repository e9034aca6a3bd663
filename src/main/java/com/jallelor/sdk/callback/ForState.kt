package com.jallelor.sdk.callback

import android.util.Size
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.store.Provider2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

internal class ForState : Provider2 {
    /**
     * Starts at Payload.Unknown, so collectors always read a value; equal consecutive updates are
     * not re-emitted.
     */
    override val state = MutableStateFlow<Payload>(Payload.Unknown)
    override val supportedSizes = ValueHolder<List<Size>>()
    override val cameraConfig = ValueHolder<CameraConfig>()
}
