/*
 * Declares one shared hub of Kotlin flows through which session components exchange camera,
 * sensor, face, encoder and view data. State flows hold a single current value that a new
 * collector reads at once, suited to things like orientation, preview size or readiness; shared
 * flows broadcast a stream of events such as frames, readings and messages to whoever is
 * collecting. Every getter returns the mutable flow, so any holder of this interface can both emit
 * and observe. reset is the one member that is not a flow getter.
 */
package com.jallelor.sdk.crop;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Size;

import com.jallelor.sdk.JalleLorState;
import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.cameray.CameraState;
import com.jallelor.sdk.cameray.Orientation;
import com.jallelor.sdk.encoder.CodecSelector;
import com.jallelor.sdk.session.SessionState;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.flow.DetectionFrame;
import com.jallelor.sdk.flow.SensorReading;
import com.jallelor.sdk.flow.SensorTypes;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface SessionFlows {
    MutableStateFlow<CameraApi> getCameraApi();

    MutableStateFlow<CameraState> getCameraState();

    MutableStateFlow<SessionState> getSessionState();

    MutableStateFlow<CropRect> getCropRect();

    MutableStateFlow<JalleLorState> getState();

    MutableStateFlow<Long> getTimestamp();

    MutableStateFlow<String> getStatusText();

    /**
     * Frames are events rather than state: whether an emission with no active collector is kept or
     * dropped depends on how the shared flow was created.
     */
    MutableSharedFlow<CameraFrame> getCameraFrames();

    MutableSharedFlow<LightingState> getLightingStates();

    MutableSharedFlow<CameraEvent> getResults();

    MutableSharedFlow<Message> getMessages();

    MutableSharedFlow<Event.Event> getEvents();

    MutableSharedFlow<CameraMessage> getCameraMessages();

    MutableSharedFlow<ScannerEvent> getResultEvents();

    MutableSharedFlow<Event.Detail> getEventDetails();

    MutableSharedFlow<ViewStateMachine.EventType> getEventTypes();

    MutableSharedFlow<ViewState> getViewStates();

    MutableSharedFlow<DetectionFrame> getDetectionFrames();

    MutableSharedFlow<Exchange.RectEvents> getRectEvents();

    MutableSharedFlow<ViewResult> getResults2();

    MutableSharedFlow<Exchange.PointEvent> getPointEvents();

    void reset();

    MutableSharedFlow<Integer> getCountEvents();

    MutableStateFlow<Orientation> getOrientation();

    MutableStateFlow<Integer> getProgressValue();

    MutableStateFlow<Exchange.Message2> getExchangeMessage();

    MutableStateFlow<Event.Update> getUpdate();

    MutableStateFlow<Size> getPreviewSize();

    /**
     * A state flow only notifies collectors when the new value is unequal to the old one, and
     * Bitmap equality is by reference, so each new Bitmap instance counts as a change even with
     * identical pixels.
     */
    MutableStateFlow<Bitmap> getFrameBitmap();

    MutableStateFlow<Integer> getFrameIndex();

    MutableStateFlow<String> getErrorText();

    MutableStateFlow<Orientation> getDeviceOrientation();

    MutableStateFlow<SensorTypes> getSensorType();

    MutableSharedFlow<String> getLogEvents();

    /**
     * Setting the same Boolean twice wakes no collector, because a state flow skips values equal
     * to its current one.
     */
    MutableStateFlow<Boolean> getFaceDetected();

    MutableStateFlow<Boolean> getReady();

    MutableStateFlow<Size> getFrameSize();

    MutableStateFlow<String> getMessageText();

    MutableSharedFlow<SurfaceTexture> getSurfaceTextures();

    MutableStateFlow<Bitmap> getLastBitmap();

    MutableStateFlow<CodecSelector> getCodecSelector();

    MutableSharedFlow<SensorReading> getSensorReadings();

    MutableSharedFlow<FrameEncoded> getEncodedFrames();

    MutableSharedFlow<FaceFeature> getFaceFeatures();

    MutableSharedFlow<EncoderEvent> getEncoderEvents();

    MutableSharedFlow<CaptureConfig> getCaptureConfigs();

    MutableSharedFlow<OpaqueValue> getOpaqueValues();
}
