/*
 * Implements StoreBase's string key operations by delegating each one to a ConfigHolder, passing
 * the same PrefsFile with every call.
 */
package app.device

abstract class KeyValueStore private constructor(private val store: ConfigHolder, private val prefs: PrefsFile) : StoreBase() {
  override fun containsKey(key: String): Boolean = store.contains(prefs, key)

  override fun getString(key: String): String? = store.read(prefs, key)

  override fun putString(key: String, value: String) = store.write(prefs, key, value)

  override fun removeKey(key: String) = store.remove(prefs, key)
}
