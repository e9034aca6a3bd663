/*
 * Renders a blur with a shader program built from resource shaders in init. The first execute only
 * attaches the sampler to the program and prepares geometry, textures and framebuffers. Each later
 * call binds them and draws the blur passes.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.CurveSampler
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

internal class BlurRenderer(context: Context, glContext: GlContext) : ControlBlock(glContext) {

    /**
     * False until the first execute finishes its setup, so that first call draws nothing.
     */
    private var started = false
    private val glState = CurveSampler()

    init {
        programId = GlHelper.createProgramFromResources(
            context,
            R.raw.vertex_default,
            R.raw.fragment_blur_with_hoval
        )
    }

    override fun execute() {
        if (started) {
            bindGeometry()
            bindBlurTextures()
            drawBlurPasses()
        } else {
            // First run: attach the sampler to this program, then set up the GL resources.
            glState.resume(programId)
            prepareGeometry()
            prepareBlurTextures()
            prepareBlurFramebuffers()
            started = true
        }
    }

    companion object

}
