/*
 * Declares the on-screen side of a session: show and hide it, apply quality settings with an event
 * callback, and pass face guidance.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.coroutines.EventListener;
import com.jallelor.sdk.coroutines.QualitySettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScreenController {
    /**
     * The callback is a Kotlin Function1 whose Unit return carries no value.
     */
    void apply(QualitySettings qualitySettings, Function1<? super EventListener.Event, Unit> callback);

    void hide();

    void onGuidance(EventListener.FaceGuidance faceGuidance);

    void show();
}
