package app.device

import kotlin.reflect.KType

/**
 * Names one datum and the type of its value.
 */
data class DataKey<T>(val name: String, val type: KType) {
    override fun toString(): String = name
}
