/*
 * Holds video encoding settings (bitrate, frame rate, I-frame interval, quality and profile) with
 * defaults that load can overwrite from a JSON object. load and every getter go through dispatch,
 * whose key, computed from three integers, selects the inline loading case, the inline frame-rate
 * or quality reads, or one of the private read helpers. The static counters are shared by all
 * instances and are updated on each routed call.
 */
package com.jallelor.sdk.encoder;

import com.jallelor.sdk.utils.JsonUtils;
import org.json.JSONObject;

final class VideoParams {
    // Opaque counters advanced on every access; some parities deliberately raise an exception.
    private static int stateCounter = 1;
    private static int stateFlag;
    /**
     * quality has no default, so getQuality returns null until load stores a value for
     * video_quality.
     */
    private Double quality;
    private Integer bitrate = 6144000;
    private String videoProfile = null;
    private Integer frameRate = 30;
    private Integer frameInterval = 50;

    VideoParams() {
    }

    // Routes to the member selected by the key derived from the three integer arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i2;
        // Key 1 loads from JSON, keys 2 to 5 read profile, frame interval, frame rate and quality
        // in that order, and every other key reads bitrate.
        int key = i * -167 + i2 * -167 + (~(~i | i4) | ~(i4 | i3)) * 336 + (~(i2 | i) | ~(i | i3)) * -168
                + (~(i | ~i3) | i4) * 168;
        Object obj;
        switch (key) {
            case 1: {
                VideoParams videoParams = (VideoParams) objArr[0];
                JSONObject jSONObject = (JSONObject) objArr[1];
                int i5 = 2 % 2;
                stateCounter = (stateFlag + 93) % 128;
                // Each numeric setting sends the JSON, its key name and its current value to
                // JsonUtils.dispatch and stores the result; the three Integer settings share one
                // set of routing integers, while quality, a Double, uses another.
                videoParams.bitrate = (Integer) JsonUtils.dispatch(
                        new Object[]{jSONObject, "video_bitrate", videoParams.bitrate},
                        -1071755693, 1071755709, (int) System.currentTimeMillis());
                videoParams.frameRate = (Integer) JsonUtils.dispatch(
                        new Object[]{jSONObject, "frame_rate", videoParams.frameRate},
                        -1071755693, 1071755709, (int) System.currentTimeMillis());
                videoParams.frameInterval = (Integer) JsonUtils.dispatch(
                        new Object[]{jSONObject, "i_frame_interval", videoParams.frameInterval},
                        -1071755693, 1071755709, (int) System.currentTimeMillis());
                videoParams.quality = (Double) JsonUtils.dispatch(
                        new Object[]{jSONObject, "video_quality", videoParams.quality},
                        -511834484, 511834514, (int) System.currentTimeMillis());
                // If video_profile is absent, optString returns the given fallback, so the current
                // profile is kept.
                videoParams.videoProfile = jSONObject.optString("video_profile", videoParams.videoProfile);
                stateFlag = (stateCounter + 117) % 128;
                // The load case has no value to return, and load discards the result.
                obj = null;
                break;
            }
            case 2:
                obj = readVideoProfile(objArr);
                break;
            case 3:
                obj = readFrameInterval(objArr);
                break;
            case 4: {
                VideoParams videoParams = (VideoParams) objArr[0];
                int i5 = 2 % 2;
                // stateFlag is read once, so both counter updates use the same base, and the
                // second write replaces the first.
                int base = stateFlag;
                stateCounter = (base + 41) % 128;
                obj = videoParams.frameRate;
                stateCounter = (base + 93) % 128;
                break;
            }
            case 5: {
                VideoParams videoParams = (VideoParams) objArr[0];
                int i5 = 2 % 2;
                int base = stateFlag;
                stateCounter = (base + 7) % 128;
                obj = videoParams.quality;
                stateCounter = (base + 39) % 128;
                break;
            }
            default:
                obj = readBitrate(objArr);
                break;
        }
        return obj;
    }

    private static final Object readBitrate(Object[] objArr) {
        VideoParams videoParams = (VideoParams) objArr[0];
        int i = 2 % 2;
        // Adding 86 and subtracting 29 nets to adding 57; with stateFlag 0, i2 is 57 and
        // stateCounter becomes 57.
        int i2 = (stateFlag + 86) - 29;
        stateCounter = i2 % 128;
        Integer bitrate = videoParams.bitrate;
        if (i2 % 2 == 0) {
            throw null;
        }
        return bitrate;
    }

    private static final Object readVideoProfile(Object[] objArr) {
        VideoParams videoParams = (VideoParams) objArr[0];
        int i = 2 % 2;
        int i2 = stateCounter + 31;
        stateFlag = i2 % 128;
        String str = videoParams.videoProfile;
        // The second step builds on the stateFlag just written, so with stateCounter 1 it gives
        // stateFlag 32, then i3 63 and stateCounter 63.
        int i3 = stateFlag + 31;
        stateCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 59 / 0;
        }
        return str;
    }

    private static final Object readFrameInterval(Object[] objArr) {
        VideoParams videoParams = (VideoParams) objArr[0];
        int i = 2 % 2;
        int i2 = stateCounter + 119;
        stateFlag = i2 % 128;
        Integer frameInterval = videoParams.frameInterval;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return frameInterval;
    }

    /**
     * load changes this object in place, and its routing integers must produce key 1 to reach the
     * loading case.
     */
    public final void load(JSONObject jSONObject) {
        dispatch(new Object[]{this, jSONObject}, 1517519596, -1517519595, System.identityHashCode(this));
    }

    public final Integer getBitrate() {
        return (Integer) dispatch(new Object[]{this}, 1558333352, -1558333352, System.identityHashCode(this));
    }

    public final Integer getFrameInterval() {
        return (Integer) dispatch(new Object[]{this}, 2053401503, -2053401500, System.identityHashCode(this));
    }

    public final String getVideoProfile() {
        return (String) dispatch(new Object[]{this}, 557987822, -557987820, System.identityHashCode(this));
    }

    public final Integer getFrameRate() {
        return (Integer) dispatch(new Object[]{this}, -991445930, 991445934, System.identityHashCode(this));
    }

    /**
     * The Double is returned as stored, so it is null when no quality was loaded.
     */
    public final Double getQuality() {
        return (Double) dispatch(new Object[]{this}, 766724221, -766724216, System.identityHashCode(this));
    }
}
