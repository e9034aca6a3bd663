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
  /**
   * Getter names do not match their return types; go by the type, e.g. getLogger yields a
   * FrameBuffer.
   */
  Config getStorage();
  CameraConfig getConfig();

  SessionComponents getPreferences();
  FrameBuffer getLogger();
  SessionFlows getHttpClient();
  ScreenController getClock();
}
