/*
 * String key-value contract that StorageSessionBase implements and StorageIo reads and writes
 * through.
 */
package app.device

/**
 * String key-value store.
 */
abstract class StoreBase {
    abstract fun containsKey(key: String): Boolean

    abstract fun getString(key: String): String?

    abstract fun putString(key: String, value: String)

    abstract fun removeKey(key: String)
}
