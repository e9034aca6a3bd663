/*
 * Holds typed DataKeys for three collected value groups: network info on the single AppRuntime
 * instance, camera info on its companion, and location on ProviderKeys. Each key pairs a name with
 * its map type.
 */
package app.device

import kotlin.reflect.typeOf

/**
 * Keys of the providers that collect one group of values each.
 */
class AppRuntime private constructor() {
    private val networkInfo = DataKey<Map<String, Any?>>("network_info", typeOf<Map<String, Any?>>())

    fun networkInfoId(): DataKey<Map<String, Any?>> = networkInfo

    companion object {
        val instance = AppRuntime()

        private val camera = DataKey<Map<String, Any?>>("camera_info", typeOf<Map<String, Any?>>())

        fun cameraKey(): DataKey<Map<String, Any?>> = camera
    }
}

object ProviderKeys {
    private val location = DataKey<Map<String, Any?>>("location", typeOf<Map<String, Any?>>())

    fun location(): DataKey<Map<String, Any?>> = location
}
