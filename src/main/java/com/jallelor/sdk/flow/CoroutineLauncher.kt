/*
 * Bridges engine session callbacks to coroutines on the owner scope: starting emits one state, and
 * stopping runs a FlowEmitter with false.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.config.Analyzer
import kotlinx.coroutines.launch

internal class CoroutineLauncher(
    private val owner: FaceCaptureScope
) : Analyzer.EngineCallback {


    override fun startSession() {


        owner.launch {

            FlowEmitter2(owner).emitOnce()
        }

    }

    override fun stopSession() {

        launchBackground()
    }


    /**
     * Each call starts a separate coroutine and returns its Job, which stopSession ignores.
     */
    private fun launchBackground() =

        owner.launch {

            FlowEmitter(
                owner,
                false
            )(this)
        }
}
