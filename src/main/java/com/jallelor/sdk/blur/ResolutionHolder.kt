package com.jallelor.sdk.blur

/** The resolution of one preview session, given to a program as "resolution". */
internal class ResolutionHolder : GlUniforms() {
    private var width = 0f
    private var height = 0f

    fun setSize(width: Int, height: Int) {
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    fun applyTo(program: Int) {
        setVec2(getUniformLocation(program, "resolution"), width, height)
    }
}
