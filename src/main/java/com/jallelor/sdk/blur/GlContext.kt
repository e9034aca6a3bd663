package com.jallelor.sdk.blur

/**
 * Receives each shader step's operations with the step's program handle.
 */
interface GlContext {
    fun release(program: Int)

    fun retry(program: Int)

    fun pause(program: Int)

    fun refresh(program: Int)

    fun stop(program: Int)

    fun close(program: Int)

    fun start(program: Int)

    fun abort(program: Int)

    fun rollback(program: Int)

    fun commit(program: Int)

    fun validate(program: Int)

    fun sync(program: Int)

    fun resume(program: Int)
}
