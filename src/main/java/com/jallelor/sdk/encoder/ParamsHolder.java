/*
 * Pairs an EncoderBuffer with VideoParams built from a JSON object and hands both back through
 * getters. The public constructor, the getters and fromJson each call dispatch with an argument
 * array and three integers, and dispatch folds the integers into a key that routes to parse,
 * readBuffer or readParams. The routed methods read and rewrite the static counters, so those
 * counters are state shared by every instance and thread.
 */
package com.jallelor.sdk.encoder;

import org.json.JSONObject;

public final class ParamsHolder {
    // Opaque counters advanced on every access; some parities deliberately raise an exception.
    private static int stateCounter = 1;
    private static int stateFlag;
    private final EncoderBuffer buffer;
    private final VideoParams params;

    // Routes to the member selected by the key derived from the three integer arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~i2;
        int i6 = ~i3;
        int key = i * -183 + i2 * 185 + (i2 | i4) * -368 + (i | i5 | i6) * 184
                + (~(i | i2) | (~(i6 | i) | ~(i4 | i5))) * 184;
        return key != 1 ? key != 2 ? parse(objArr) : readBuffer(objArr) : readParams(objArr);
    }

    public ParamsHolder(EncoderBuffer encoderBuffer, JSONObject jSONObject) {
        // The third argument changes with the clock, and the cast to VideoParams needs the route
        // to end in parse.
        this(encoderBuffer, (VideoParams) dispatch(new Object[]{jSONObject}, -1383200809, 1383200809, (int) System.currentTimeMillis()));
    }

    private ParamsHolder(EncoderBuffer encoderBuffer, VideoParams videoParams) {
        this.buffer = encoderBuffer;
        this.params = videoParams;
    }

    private static final Object parse(Object[] objArr) {
        JSONObject jSONObject = (JSONObject) objArr[0];
        int i = 2 % 2;
        VideoParams videoParams = new VideoParams();
        // A null JSON object yields a VideoParams that holds only its field defaults.
        if (jSONObject == null) {
            int i2 = stateCounter + 71;
            stateFlag = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            return videoParams;
        }
        // Otherwise the VideoParams dispatch call fills the new object from the JSON before it is
        // returned.
        VideoParams.dispatch(new Object[]{videoParams, jSONObject}, 1517519596, -1517519595, System.identityHashCode(videoParams));
        stateCounter = (stateFlag + 81) % 128;
        return videoParams;
    }

    private static Object readBuffer(Object[] objArr) {
        ParamsHolder paramsHolder = (ParamsHolder) objArr[0];
        int i = 2 % 2;
        int i2 = stateCounter + 43;
        stateFlag = i2 % 128;
        EncoderBuffer encoderBuffer = paramsHolder.buffer;
        int i3 = stateFlag + 13;
        stateCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 12 / 0;
        }
        return encoderBuffer;
    }

    private static final Object readParams(Object[] objArr) {
        ParamsHolder paramsHolder = (ParamsHolder) objArr[0];
        int i = 2 % 2;
        int i2 = stateCounter + 43;
        stateFlag = i2 % 128;
        VideoParams videoParams = paramsHolder.params;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return videoParams;
    }

    /**
     * The holder is immutable after construction, so repeated calls return the same params object.
     */
    public final VideoParams getParams() {
        return (VideoParams) dispatch(new Object[]{this}, 224055470, -224055469, System.identityHashCode(this));
    }

    public final EncoderBuffer getBuffer() {
        return (EncoderBuffer) dispatch(new Object[]{this}, 683524185, -683524183, System.identityHashCode(this));
    }

    private static VideoParams fromJson(JSONObject json) {
        return (VideoParams) dispatch(new Object[]{json}, -1383200809, 1383200809, (int) System.currentTimeMillis());
    }
}
