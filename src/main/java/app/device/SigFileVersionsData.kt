package app.device

import kotlinx.serialization.Serializable

/**
 * Latest signature-file versions the server holds.
 */
@Serializable(with = SigFileVersionsSerializer::class)
data class SigFileVersionsData(
    val latestRootVersion: String,
    val latestMalwareVersion: String,
    val latestLogConfigVersion: String,
)
