/*
 * A running session that can be cancelled and reports its id, state and token.
 */
package com.jallelor.sdk

import java.util.UUID

interface Session {
    fun cancel()

    fun isActive(): Boolean

    fun getUuid(): UUID

    fun getState(): JalleLorState

    fun getToken(): String
}
