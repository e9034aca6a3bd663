/*
 * Serializable record of one model scoring outcome. Because error defaults to null, input that
 * lacks that field still decodes.
 */
package com.belnevio

import kotlinx.serialization.Serializable

@Serializable
data class MLScoringResults(
        val timestamp: String,
        val predictionValue: String,
        val processingTime: Int,
        val modelId: Int,
        val modelVersion: String,
        val eventType: String,
        val error: String? = null

)
