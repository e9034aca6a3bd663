package com.jallelor.sdk.coroutines

import kotlinx.coroutines.sync.withLock

internal class LockedSuspendLambda(private val owner: SessionController, private val flow: EventListener.FaceGuidance) {
    // Passes the event to the controller's current session, if there is one, while holding the controller's mutex.
    suspend fun invoke() {
        val mutex = SessionController.mutexOf(owner)
        // The mutex is released even if handling the event throws.
        mutex.withLock {
            SessionController.sessionOf(owner)?.setState(flow)
        }
    }
}
