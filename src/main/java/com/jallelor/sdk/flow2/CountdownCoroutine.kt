/*
 * Maps its stored update into a result through TargetMapper and hands that result to the owning
 * host when invoked.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Event
import com.jallelor.sdk.crop.TargetMapper
import kotlinx.coroutines.CoroutineScope

internal class CountdownCoroutine(
    private val owner: FlashHost,
    private val update: Event.Update,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        owner.handleResult(
            TargetMapper.toResult(
                update,
            ),
        )
    }
}
