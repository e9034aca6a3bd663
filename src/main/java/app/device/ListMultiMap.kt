/*
 * Keeps each key's values in an insertion-ordered list that allows duplicates, backed by one map
 * from key to list. Writes go through putValues, which creates a key's list on first use, and
 * remove drops a key once its list is empty.
 */
package app.device

class ListMultiMap<K, V> : MutableMultiMap<K, V> {
    private val map = mutableMapOf<K, MutableList<V>>()

    constructor()

    /**
     * Repeated keys are merged by appending, and the first list for a key is copied rather than
     * kept.
     */
    constructor(pairs: Collection<Pair<K, List<V>>>) {
        for ((key, values) in pairs) {
            val existingValues = map[key]
            if (existingValues == null) {
                map[key] = values.toMutableList()
            } else {
                existingValues.addAll(values)
            }
        }
    }

    override fun putAll(other: MultiMap<K, out V>) {
        for (entry in other.entries) {
            putValues(entry.key, entry.values)
        }
    }

    /**
     * Builds a new set of entry snapshots on each read.
     */
    override val entries: Set<MultiMapEntry<K, V>>
        get() = map.entries.map { ListMultiMapEntry(it.key, it.value) }.toSet()

    override fun putValues(key: K, values: Collection<V>) {
        val existingValues = map.getOrPut(key) { mutableListOf() }
        existingValues.addAll(values)
    }

    /**
     * Returns the stored list itself when present, so it reflects later puts to that key.
     */
    override fun getValues(key: K): List<V> {
        return map[key] ?: emptyList()
    }

    override fun clear() {
        map.clear()
    }

    override fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun keySet(): Set<K> {
        return map.keys
    }

    override fun removeValues(key: K): List<V>? {
        return map.remove(key)
    }

    override fun put(key: K, value: V) {
        putValues(key, listOf(value))
    }

    /**
     * Returns true whenever the key existed, even if the value was not in its list.
     */
    override fun remove(key: K, value: V): Boolean {
        val values = map[key]
        values?.remove(value)
        if (values?.isEmpty() == true) {
            map.remove(key)
        }
        return values != null
    }

    /**
     * Counts keys, not values.
     */
    override val size: Int
        get() = map.size
}
