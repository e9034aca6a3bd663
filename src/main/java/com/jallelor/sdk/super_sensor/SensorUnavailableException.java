/*
 * A checked exception whose message is always the fixed text "Sensor unavailable".
 */
package com.jallelor.sdk.super_sensor;

public class SensorUnavailableException extends Exception {
    public SensorUnavailableException() {
        super("Sensor unavailable");
    }
}
