package app.device

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ProfileSerializerProvider private constructor() {
    // Public entry point used by the owning class to create the instance.
    constructor(marker: DefaultConstructorMarker?) : this()

    /**
     * Every read returns PayloadSerializer; the provider itself holds no state.
     */
    val serializer: KSerializer<Payload>
        get() = PayloadSerializer
}
