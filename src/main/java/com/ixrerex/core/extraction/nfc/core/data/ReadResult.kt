/*
 * Holds the outcome of one read step: a ReadState, a Verdict, and either a data payload or an
 * error. It extends Throwable, so it can itself be thrown, and it is Serializable. A new instance
 * starts at ReadState.INIT with a SUCCESSFUL verdict, so isSuccess is true until a verdict is set.
 */
package com.ixrerex.core.extraction.nfc.core.data

import java.io.Serializable

class ReadResult : Throwable, Serializable {

    var state: ReadState = ReadState.INIT
    private var verdict: Verdict = Verdict.SUCCESSFUL
    private var data: Any? = null
    var throwable: Throwable? = null
        private set

    @Suppress("DuplicatedCode")
    val isSuccess: Boolean
        get() = verdict == Verdict.SUCCESSFUL

    fun isError(): Boolean = verdict == Verdict.ERROR

    @Suppress("DuplicatedCode")
    val isFail: Boolean
        get() = verdict == Verdict.FAILED

    constructor()

    constructor(state: ReadState) {
        this.state = state
    }

    constructor(state: ReadState, verdict: Verdict) {
        this.state = state
        this.verdict = verdict
    }

    /**
     * A Throwable passed as data goes into throwable and leaves data null, so passing an
     * IOException makes getData() return null.
     */
    constructor(state: ReadState, verdict: Verdict, data: Any?) {
        this.state = state
        this.verdict = verdict
        if (data is Throwable) {
            this.throwable = data
        } else {
            this.data = data
        }
    }

    /**
     * Copies all four fields, but the data object itself is shared with the other instance, not
     * cloned.
     */
    constructor(other: ReadResult) {
        this.state = other.state
        this.verdict = other.verdict
        this.data = other.data
        this.throwable = other.throwable
    }

    fun getVerdict(): Verdict = verdict

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(): T = data as T

    fun <T> setData(data: T) {
        this.data = data
    }

    /**
     * Also clears throwable, because it passes a null exception.
     */
    fun setVerdict(verdict: Verdict) {
        setVerdict(verdict, null)
    }

    fun setVerdict(failed: Verdict, ex: Throwable?) {
        this.verdict = failed
        this.throwable = ex
    }

    override fun toString(): String {
        return "$state -> $verdict"
    }

    /**
     * Appends data only when it is non-null; throwable is never shown.
     */
    fun toStringWithData(): String {
        var result = toString()
        if (data != null) {
            result += "    (data: $data)"
        }

        return result
    }
}
