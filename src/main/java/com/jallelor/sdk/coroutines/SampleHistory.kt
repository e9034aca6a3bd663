/*
 * Records guidance states as a change log, dropping each item whose state repeats the last
 * accepted one.
 */
package com.jallelor.sdk.coroutines

import com.jallelor.sdk.copyList
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance
import com.jallelor.sdk.coroutines.EventListener.ItemData

class SampleHistory : ItemCollector {

    private var latest = ItemData(FaceGuidance.None, 0)
    private val history = mutableListOf<ItemData>()

    override fun addItem(item: ItemData) {
        // Only state changes are recorded
        if (item.state == latest.state) return
        latest = item
        history.add(latest)
    }

    /**
     * Clear keeps latest, so an empty history returns that last item alone, and a repeat of its
     * state is still ignored.
     */
    override fun getItems(): List<ItemData> =
        if (history.isEmpty()) listOf(latest)
        else history.copyList()

    override fun clear() = history.clear()
}
