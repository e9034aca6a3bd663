/*
 * Holds the chosen camera API and a list of sizes in value holders, next to a payload state flow,
 * matching what ViewBinder receives through bindCameraApi and bindSizes.
 */
package com.jallelor.sdk.store;

import android.util.Size;

import com.jallelor.sdk.abstractflags.ValueHolder;
import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.utils.Payload;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface Provider2 {
    ValueHolder<CameraApi> getCameraApiHolder();

    MutableStateFlow<Payload> getPayloads();

    ValueHolder<List<Size>> getSizes();
}
