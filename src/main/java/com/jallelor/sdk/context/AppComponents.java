/*
 * Declares the one place to get the Android context, the flow and camera configs, and the session
 * helpers: session components, frame buffer, session flows and screen controller.
 */
package com.jallelor.sdk.context;

import android.content.Context;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.crop.FrameBuffer;
import com.jallelor.sdk.crop.ScreenController;
import com.jallelor.sdk.crop.SessionFlows;
import com.jallelor.sdk.flow.Config;
import com.jallelor.sdk.handlers.SessionComponents;

public interface AppComponents {
  Context getContext();
  Config getConfig();
  CameraConfig getCameraConfig();

  SessionComponents getSessionComponents();
  FrameBuffer getFrameBuffer();
  SessionFlows getSessionFlows();
  ScreenController getScreenController();
}
