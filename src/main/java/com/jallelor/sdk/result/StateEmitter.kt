package com.jallelor.sdk.result

import com.jallelor.sdk.model.MessagesList

// Publishes the new status and its messages, then marks the state as ready.
private suspend fun SessionScope.emitState(event: SessionScope.Event) {
  // Any event other than StateChange makes this cast throw ClassCastException before anything is
  // emitted.
  event as SessionScope.Event.StateChange

  state.status().emit(event.status)
  state.messages().emit(MessagesList(event.ml.tryItem))
  state.ready().emit(true)
}
