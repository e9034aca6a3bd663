package com.jallelor.sdk.blur

/** Keeps the preview frame's size and gives it to a program as "frameSize". */
internal class FrameSizeUniform : GlUniforms() {
    private var width = 0f
    private var height = 0f

    fun setSize(width: Int, height: Int) {
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    fun applyTo(program: Int) {
        setVec2(getUniformLocation(program, "frameSize"), width, height)
    }
}
