/*
 * Supplies a coroutine scope and a dispatcher for launching background work.
 */
package com.ixrerex.core.scope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface ScopeProviderInterface {
    val backgroundScope: CoroutineScope
    val backgroundDispatcher: CoroutineDispatcher
}
