/*
 * Public store built on StorageSessionBase over a ConfigHolder, passing null as its second
 * argument.
 */
package app.device

class StorageBackedStore(
    storage: ConfigHolder
) : StorageSessionBase(storage, null)
