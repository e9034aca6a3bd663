/*
 * Checks that VideoParams from a ParamsHolder reads its bitrate and frame rate from the session
 * factors JSON, each getter giving its own setting.
 */
package com.jallelor.sdk.encoder;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class VideoParamsTest {

    @Test
    public void eachGetterGivesItsOwnSettingFromTheSessionFactors() throws Exception {
        JSONObject factors = new JSONObject().put("video_bitrate", 2000000).put("frame_rate", 24);
        VideoParams params = new ParamsHolder(EncoderBuffer.AVC, factors).getParams();
        assertEquals(Integer.valueOf(2000000), params.getBitrate());
        assertEquals(Integer.valueOf(24), params.getFrameRate());
        // The frame interval is not among the given factors, yet it reads 50.
        assertEquals(Integer.valueOf(50), params.getFrameInterval());
    }
}
