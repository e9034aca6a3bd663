package app.device

import android.content.Context
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

/**
 * The system service of the given class; throws when the device has none.
 */
fun <T : Any> Context.requireSystemService(service: KClass<T>): T =
    ContextCompat.getSystemService(this, service.java)
        ?: throw IllegalStateException("System service ${service.simpleName} unavailable")
