package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

internal class CropRenderer(context: Context, glContext: GlContext) : ControlBlock(glContext) {

    private var started = false

    init {
        programId = GlHelper.createProgramFromResources(
            context,
            R.raw.vertex_crop,
            R.raw.fragment_composed_lite
        )
    }

    /**
     * Always ready, regardless of whether the one-time setup below has run yet.
     */
    override fun isReady(): Boolean =
        true

    /**
     * The crop region and frame texture are refreshed on every call, the first included, after
     * the one-time setup.
     */
    override fun execute() {
        // GL resources are only set up on the first run.
        if (!started) {
            prepareCropGeometry()
            prepareCropTextures()
            prepareCropFramebuffer()
            started = true
        }
        updateCropRegion()
        updateFrameTexture()
    }

}
