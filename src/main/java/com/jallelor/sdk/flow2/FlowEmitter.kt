/*
 * Handles each non-null session update by logging against the scope, reporting Completed status,
 * then running CountdownCoroutine on the main dispatcher.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.GpaFlash
import com.jallelor.sdk.crop.ViewStateMachine
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(
  private val scope: CoroutineScope,
  private val session: FlashHost
) : FlowCollector<ViewStateMachine.Update?> {
  override suspend fun emit(value: ViewStateMachine.Update?) {
    // Null updates are ignored
    if (value == null) {
      return
    }
    Helpers.logTag(scope)
    FlashHost.sendEvent(session, GpaFlash.Status.Completed)
    // withContext suspends emit until this main-thread block returns, so the next update waits.
    withContext(Dispatchers.Main, CountdownCoroutine(session, value))
  }
}
