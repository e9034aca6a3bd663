package com.belnevio

import kotlinx.serialization.Serializable

/**
 * Model for ML scoring.
 *
 * @property results List of ML scoring results.
 */
@Serializable
public data class MLScoring(
  val results: List<MLScoringResults>
)
