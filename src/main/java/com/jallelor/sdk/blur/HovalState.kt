package com.jallelor.sdk.blur

import android.util.Size

internal class HovalState : GlUniforms() {
    private var position = 0f
    private var relativeWidth = 0f
    private var width = 0
    private var active = false
    private var height = 0
    private var elapsed = 0f
    private var lastUpdate = 0L
    private var scale = 0.9f
    private var offset = floatArrayOf(0f, 0f)
    private var size = floatArrayOf(0f, 0f)
    private var startTime = 1L

    companion object DEFAULT

    /** Advances the animation and recomputes the oval when its progress has changed. */
    fun update() {
        refresh()
        val newPosition = clampedProgress()
        if (position != newPosition) {
            position = newPosition
            updateRelativeWidth()
        }
    }

    fun setActive(value: Boolean) {
        // The clock restarts only on an inactive-to-active change. Setting true again while active
        // keeps the current progress.
        if (!active) {
            if (value) {
                startTime = System.currentTimeMillis()
                elapsed = 0f
                lastUpdate = 0L
            }
        }
        active = value
    }

    fun isActive(): Boolean = active

    private fun refresh() {
        if (active) {
            val now = System.currentTimeMillis()
            val seconds = (now - startTime) / 1000f
            if (lastUpdate == 0L) {
                lastUpdate = now
            }
            // This reduces to seconds since the first refresh while active, because lastUpdate is
            // set only once per activation.
            elapsed = seconds - (lastUpdate - startTime) / 1000f
        }
    }

    fun setScale(value: Float) {
        scale = value
    }

    fun setSize(w: Int, h: Int) {
        width = w
        height = h
        relativeWidth = Float.NaN
        updateRelativeWidth()
    }

    fun setState(id: Int) {
        val hovalSizeLoc = getUniformLocation(id, "hovalSize")
        setVec2(hovalSizeLoc, size[0], size[1])

        val hovalOffsetLoc = getUniformLocation(id, "hovalOffset")
        setVec2(hovalOffsetLoc, offset[0], offset[1])

        val hovalRelativeWidthLoc = getUniformLocation(id, "hovalRelativeWidth")
        setFloat(hovalRelativeWidthLoc, relativeWidth)

        val animationDurationLoc = getUniformLocation(id, "animationDuration")
        setFloat(animationDurationLoc, 0.6f)
    }

    private fun clampedProgress(): Float {
        // Progress is capped at 0.5, so the width fraction runs from scale to scale + 0.5.
        return minOf(elapsed, 0.5f)
    }

    /**
     * Width fraction is scale plus progress. The oval is sized from the shorter screen side at 3:4
     * width to height, e.g. 1080x1920 at 0.9 gives 972x1296. Size is only recomputed when this
     * fraction or the screen size changes.
     */
    private fun updateRelativeWidth() {
        val newWidth = scale + position
        if (newWidth != relativeWidth) {
            relativeWidth = newWidth
            val screen = Size(width, height)
            val aspectRatio = screen.width.toFloat() / screen.height
            val isPortrait = aspectRatio <= 1f
            if (isPortrait) {
                val minWH = screen.width * relativeWidth
                size[0] = minWH
                size[1] = minWH / 0.75f
            } else {
                val minWH = screen.height * relativeWidth
                size[0] = 0.75f * minWH
                size[1] = minWH
            }
            // Offsets are fractions of the screen that centre the oval, e.g. (540-486)/1080 = 0.05
            // and (960-648)/1920 = 0.1625.
            val offsetY = (screen.height / 2f - size[1] / 2f) / screen.height
            val offsetX = (screen.width / 2f - size[0] / 2f) / screen.width
            offset[0] = offsetX
            offset[1] = offsetY
        }
    }
}
