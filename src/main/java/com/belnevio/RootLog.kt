/*
 * Serializable root check result: versions are set on construction; status, reason code and root
 * list are mutable with null or empty defaults.
 */
package com.belnevio

import kotlinx.serialization.Serializable

/**
 * Result of a root check.
 */
@Serializable
public class RootLog(
  public val version: String,
  public val rootDetectionVersion: String,
  public var sigFileVersion: String? = null
) {
  public var rootStatus: String? = null
  public var rootReasonCode: String? = null
  public var rootList: List<String> = emptyList()
}
