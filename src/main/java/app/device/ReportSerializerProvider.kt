package app.device

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Only the marker constructor is public, and its argument may be null.
 */
class ReportSerializerProvider private constructor() {
    // Public entry point used by the owning class to create the instance.
    constructor(marker: DefaultConstructorMarker?) : this()

    val serializer: KSerializer<Report>
        get() = ReportSerializer
}
