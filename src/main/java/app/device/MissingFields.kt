package app.device

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Throws the MissingFieldException that names the required elements absent from seen.
 */
@OptIn(InternalSerializationApi::class)
internal fun missingFields(seen: Int, required: Int, descriptor: SerialDescriptor): Nothing {
    throwMissingFieldException(seen, required, descriptor)
    throw IllegalStateException("Missing fields in ${descriptor.serialName}")
}
