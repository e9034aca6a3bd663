/*
 * Creates an event listener sensor configured from the given quality settings.
 */
package com.jallelor.sdk.factory;

import com.jallelor.sdk.coroutines.EventListener;
import com.jallelor.sdk.coroutines.QualitySettings;

public interface SensorFactory {

    EventListener createSensor(QualitySettings qualitySettings);

}
