/*
 * Hands out ProbeResultSerializer as ProbeResult's KSerializer; construction is module-internal.
 */
package app.device

import kotlinx.serialization.KSerializer

class ProbeResultSerializers internal constructor() {

    fun serializer(): KSerializer<ProbeResult> = ProbeResultSerializer
}
