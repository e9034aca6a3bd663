/*
 * Hands this activity's raw continuation straight to CodecProvider.updateItems.
 */
package com.jallelor.sdk.preview2

/**
 * Its result, or the suspension marker, is returned unchanged.
 */
internal suspend fun SessionActivity.resumeUpdateItems(): Any? =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { CodecProvider.updateItems(this, null, it) }
