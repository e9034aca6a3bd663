/*
 * Serializable pairing of a type label with an MLScoring payload.
 */
package com.belnevio

import kotlinx.serialization.Serializable

@Serializable
data class MLScoringLog (
        val type: String,
        val data: MLScoring
)
