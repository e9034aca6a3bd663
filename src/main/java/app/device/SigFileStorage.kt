package app.device

/**
 * Store of the downloaded signature files.
 */
class SigFileStorage(storage: ConfigHolder) : StorageSessionBase(storage, PrefsFile.COLORBOX_BLACK)
