/*
 * Declares read-only and mutable map interfaces in which each key holds a collection of values;
 * the read-only side is covariant in its value type.
 */
package app.device

interface MultiMapEntry<K, out V> {
    val key: K
    val values: Collection<V>
}

/**
 * An entry backed by a List; as a data class it is compared by key and values.
 */
data class ListMultiMapEntry<K, V>(override val key: K, override val values: List<V>) : MultiMapEntry<K, V>

interface MultiMap<K, out V> {
    val entries: Set<MultiMapEntry<K, V>>
    val size: Int

    fun getValues(key: K): List<V>

    fun containsKey(key: K): Boolean

    fun isEmpty(): Boolean

    fun keySet(): Set<K>
}

interface MutableMultiMap<K, V> : MultiMap<K, V> {
    fun putAll(other: MultiMap<K, out V>)

    fun putValues(key: K, values: Collection<V>)

    fun put(key: K, value: V)

    fun remove(key: K, value: V): Boolean

    fun removeValues(key: K): List<V>?

    fun clear()
}
