/*
 * Declares a binder that takes a payload through a suspending bind call and separately receives
 * the camera API and a list of sizes, while exposing the current payload and a float progress.
 */
package com.jallelor.sdk.handlers;

import android.util.Size;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.utils.Payload;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ViewBinder {
    Object bind(Payload payload, Continuation<? super Unit> continuation);

    void bindCameraApi(CameraApi cameraApi);

    void bindSizes(List<Size> sizes);

    Payload getCurrentPayload();

    float getProgress();
}
