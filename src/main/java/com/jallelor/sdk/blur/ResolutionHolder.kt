package com.jallelor.sdk.blur

/** The resolution of one preview session, given to a program as "resolution". */
internal class ResolutionHolder : GlUniforms() {
    private var width = 0f
    private var height = 0f

    fun resetHardwareLevel(width: Int, height: Int) {
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    fun resetHardwareLevel(program: Int) {
        setVec2(getUniformLocation(program, "resolution"), width, height)
    }
}
