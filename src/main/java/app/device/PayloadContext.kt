package app.device

/**
 * Values of one request that the stored config does not hold.
 */
class PayloadContext(
    val sessionId: String? = null,
    val extras: Map<String, String> = emptyMap(),
    val disclosures: Map<String, Boolean> = emptyMap(),
)
