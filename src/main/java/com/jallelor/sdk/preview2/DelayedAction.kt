/*
 * A no-argument callback that, when invoked, turns on the end-animation flag in the outer
 * provider's break state.
 */
package com.jallelor.sdk.preview2

internal class DelayedAction(private val outer: CodecProvider) : () -> Unit {

    override fun invoke() {
        runAction()
    }

    private fun enableEndAnimation() {
        // Throws NullPointerException if getBreakState returns null for this provider.
        CodecProvider.getBreakState(outer)!!.setLAEndAnimationFlag(true)
    }

    fun runAction() {
        enableEndAnimation()
    }
}
