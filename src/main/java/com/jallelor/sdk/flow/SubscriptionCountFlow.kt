package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether a shared flow has subscribers, from its subscription count.
 */
internal class SubscriptionCountFlow(subscriptionCount: StateFlow<Int>) : Flow<Boolean> by TransformFlow(subscriptionCount)
