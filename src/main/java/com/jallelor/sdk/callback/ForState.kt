/*
 * Backs Provider2 with a payload flow and two value holders, each created once per instance, so
 * every caller of one ForState shares the same objects.
 */
package com.jallelor.sdk.callback

import android.util.Size
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.store.Provider2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

internal class ForState : Provider2 {
    /**
     * Holds Payload.Unknown until a caller sets a value on the flow.
     */
    private val state = MutableStateFlow<Payload>(Payload.Unknown)
    private val supportedSizes = ValueHolder<List<Size>>()
    private val cameraConfig = ValueHolder<CameraApi>()

    override fun getPayloads(): MutableStateFlow<Payload> = state

    override fun getSizes(): ValueHolder<List<Size>> = supportedSizes

    override fun getCameraApiHolder(): ValueHolder<CameraApi> = cameraConfig
}
