package com.jallelor.sdk.flow

/**
 * The capture's frames per face: one segment for each face tracked, from the frame count at its
 * start to the count at its latest frame, with the frames compared in it.
 */
internal class FrameHistory {

    class Segment(val startFrame: Int) {
        var endFrame: Int = startFrame
        var frameCount: Int = 0
    }

    val segments = ArrayList<Segment>()

    /** Time spent in finished segments. */
    var totalNanos: Long = 0L
        private set

    /** Frames queued for the collector so far. */
    var queuedFrames: Int = 0
        private set

    private var taken = 0
    private var startNanos = 0L

    fun start() {
        segments += Segment(taken)
        startNanos = System.nanoTime()
    }

    fun prepareFrame() {
        queuedFrames++
    }

    /** [count] frames have been taken by the collector. */
    fun markFrame(count: Int) {
        taken = count
        segments.lastOrNull()?.endFrame = count
    }

    /** A further frame of the face was compared with its best one. */
    fun addTransition(from: Int, to: Int) {
        segments.lastOrNull()?.let { it.frameCount++ }
    }

    fun finish() {
        totalNanos += System.nanoTime() - startNanos
    }
}
