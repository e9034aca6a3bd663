/*
 * Flattens a SessionState and its CaptureMetrics into one flat JSONObject under short keys.
 * writeSessionState writes the metrics first, then time, state and an optional lux.
 * writeCaptureMetrics turns boolean flags into 1.0 or 0.0 and sends the trailing boxed Double
 * fields through putDouble, which filters them. The caller supplies the JSONObject and it is
 * changed in place, so put replaces any value already held under the same key.
 */
package com.jallelor.sdk.connection;

import com.jallelor.sdk.config.CaptureMetrics;
import com.jallelor.sdk.config.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonPayloadBuilder {
    /**
     * Returns nothing and mutates the caller's object; if any put throws, the keys written before
     * it stay in the object.
     */
    static void writeSessionState(JSONObject json, SessionState sessionState) throws JSONException {
        writeCaptureMetrics(json, sessionState.captureMetrics);

        json.put("time", sessionState.time);
        json.put("state", sessionState.state);
        // sLux is left out entirely when lux is null, so a reader must treat a missing key as
        // absent, not as zero.
        if (sessionState.lux != null) {
            json.put("sLux", sessionState.lux);
        }
    }

    private static void writeCaptureMetrics(JSONObject json, CaptureMetrics captureMetrics) throws JSONException {
        json.put("F", captureMetrics.valueF);
        json.put("A", captureMetrics.valueA);
        json.put("a", captureMetrics.valueLowerA);
        json.put("c", captureMetrics.valueC);
        json.put("e", captureMetrics.valueE);
        json.put("hMedian", captureMetrics.hMedian);
        json.put("hoMedian", captureMetrics.hoMedian);
        json.put("i", captureMetrics.valueI);
        // Flags are written as numbers, so true becomes 1.0 and false becomes 0.0, and every flag
        // key carries a double.
        json.put("qi", captureMetrics.flagQi ? 1. : 0.);
        json.put("n", captureMetrics.valueN);
        json.put("qn", captureMetrics.flagQn ? 1. : 0.);
        json.put("s", captureMetrics.valueS);
        json.put("so", captureMetrics.valueSo);
        json.put("t", captureMetrics.valueT);
        json.put("qt", captureMetrics.flagQt ? 1. : 0.);
        json.put("v", captureMetrics.valueV);
        json.put("z", captureMetrics.valueZ);
        json.put("vo", captureMetrics.valueVo);
        json.put("tb", captureMetrics.flagTb ? 1. : 0.);
        json.put("tc", captureMetrics.flagTc ? 1. : 0.);
        json.put("tf", captureMetrics.flagTf ? 1. : 0.);
        json.put("sd", captureMetrics.valueSd);
        json.put("su", captureMetrics.flagSu ? 1. : 0.);
        json.put("sl", captureMetrics.flagSl ? 1. : 0.);
        json.put("p", captureMetrics.valueP);

        // These fields may be null or non-finite; for example, a NaN valueSa leaves no "sa" key at
        // all.
        putDouble(json, "sa", captureMetrics.valueSa);
        putDouble(json, "sb", captureMetrics.valueSb);
        putDouble(json, "eb", captureMetrics.valueEb);
        putDouble(json, "mm", captureMetrics.valueMm);
        putDouble(json, "cs", captureMetrics.valueCs);
        putDouble(json, "sm", captureMetrics.valueSm);
        putDouble(json, "cc", captureMetrics.valueCc);
        putDouble(json, "st", captureMetrics.valueSt);
        putDouble(json, "ct", captureMetrics.valueCt);
        putDouble(json, "gc", captureMetrics.valueGc);
        putDouble(json, "wb", captureMetrics.valueWb);
        putDouble(json, "dr", captureMetrics.valueDr);
        putDouble(json, "ma", captureMetrics.valueMa);
        putDouble(json, "sf", captureMetrics.valueSf);
    }

    // Only finite values are written; null, NaN and infinite ones are skipped.
    private static void putDouble(JSONObject json, String key, Double value) throws JSONException {
        // Skipping these values also avoids the JSONException that org.json raises when it is
        // given a non-finite number.
        if (value != null) {
            if (!value.isNaN()) {
                if (!value.isInfinite()) {
                    json.put(key, value);
                }
            }
        }
    }

}
