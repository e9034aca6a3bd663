package com.jallelor.sdk.coroutines;

import java.util.List;

/**
 * Accumulates event items until they are cleared.
 */
public interface ItemCollector {

    /**
     * Add an item.
     */
    void addItem(EventListener.ItemData itemData);

    /**
     * Get the items collected so far.
     */
    List<EventListener.ItemData> getItems();

    /**
     * Clear the collected items.
     */
    void clear();
}
