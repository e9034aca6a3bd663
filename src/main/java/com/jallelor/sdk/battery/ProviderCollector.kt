/*
 * Base for collectors backed by a ValueHolder, exposing that holder directly and through a static
 * resolver.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.callback.ConnectionState

abstract class ProviderCollector<T>(
    name: String,
    val provider: ValueHolder<T>,
    features: Set<ConnectionState> = ConnectionState.entries.toSet()
) : FeatureGate(name, features) {
    companion object {
        /**
         * Callable from Java as a static method.
         */
        @JvmStatic
        fun getResolver(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ProviderCollector<*>).provider
    }
}
