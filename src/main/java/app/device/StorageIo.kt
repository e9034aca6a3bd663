/*
 * Reads and writes values as JSON strings in any StoreBase.
 */
package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Serialized values in a store.
 */
object StorageIo {
    /**
     * A missing or empty stored string reads as null; malformed JSON throws from decodeFromString.
     */
    fun <T> read(store: StoreBase, key: String, serializer: KSerializer<T>): T? =
        store.getString(key)?.takeIf { it.isNotEmpty() }?.let { Json.decodeFromString(serializer, it) }

    fun <T> write(store: StoreBase, key: String, value: T, serializer: KSerializer<T>) {
        store.putString(key, Json.encodeToString(serializer, value))
    }
}
