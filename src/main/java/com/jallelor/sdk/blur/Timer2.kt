package com.jallelor.sdk.blur

/** Keeps the preview frame's size and gives it to a program as "frameSize". */
internal class Timer2 : GlUniforms() {
    private var width = 0f
    private var height = 0f

    fun applyWaitValue(width: Int, height: Int) {
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    fun applyWaitValue(program: Int) {
        setVec2(getUniformLocation(program, "frameSize"), width, height)
    }
}
