/*
 * Process-wide registry from an interface class to one implementation; the device vibrator is
 * registered when the object first loads.
 */
package com.ixrerex.core

import com.ixrerex.core.interfaces.VibratorInterface
import java.util.concurrent.ConcurrentHashMap

object ServiceLocator {
    private val implementations = ConcurrentHashMap<Class<*>, Any>()

    init {
        registerServiceImplementation(VibratorInterface::class.java, DeviceVibrator())
    }

    fun <T : Any> registerServiceImplementation(service: Class<T>, implementation: T) {
        // A later registration for the same class replaces the earlier one.
        implementations[service] = implementation
    }

    /**
     * Throws IllegalStateException when nothing is registered for the class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getServiceImplementation(service: Class<T>): T =
        implementations[service] as T? ?: throw IllegalStateException("No implementation registered for ${service.name}")
}
