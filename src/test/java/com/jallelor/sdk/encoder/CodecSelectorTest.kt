/*
 * Checks how CodecSelector picks encoders from the platform codec list, which Robolectric's
 * ShadowMediaCodecList fills here. codec builds a codec entry with one color format and a 640 by
 * 480 video format of the given MIME type. Of the four codecs added, the AVC decoder and the HEVC
 * encoder are passed over for an AVC session. The OMX-named AVC encoder becomes primary even
 * though it was added after the c2 one, which becomes secondary. rank comes out as the one color
 * format every codec here lists.
 */
package com.jallelor.sdk.encoder

import android.media.MediaFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class CodecSelectorTest {

    private fun codec(name: String, encoder: Boolean, mime: String = "video/avc") = MediaCodecInfoBuilder.newBuilder()
        .setName(name)
        .setIsEncoder(encoder)
        .setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(mime, 640, 480))
                .setIsEncoder(encoder)
                .setColorFormats(intArrayOf(2130706688))
                .build()
        )
        .build()

    @Test
    fun omxEncodersOfTheSessionsCodecAreChosenFirst() {
        ShadowMediaCodecList.addCodec(codec("c2.android.avc.encoder", encoder = true))
        ShadowMediaCodecList.addCodec(codec("OMX.vendor.avc.decoder", encoder = false))
        ShadowMediaCodecList.addCodec(codec("OMX.vendor.hevc.encoder", encoder = true, mime = "video/hevc"))
        // Added last, so choosing it as primary cannot come from list order.
        ShadowMediaCodecList.addCodec(codec("OMX.vendor.avc.encoder", encoder = true))

        val selector = CodecSelector(ParamsHolder(EncoderBuffer.AVC, JSONObject()))
        assertEquals("OMX.vendor.avc.encoder", selector.primary.name)
        assertEquals("c2.android.avc.encoder", selector.secondary.name)
        assertEquals(2130706688, selector.rank)
    }
}
