package com.belnevio

import kotlinx.serialization.Serializable

/**
 * Class for mapping server key payloads.
 */
@Serializable
public data class InMobileServerKeys(
  // public key used for encryption
  val encryptionPubKey: String,
  // type of public key used for encryption
  val encryptionPubKeyType: String,
  // encryption algorithm
  val encryptionAlgorithm: String? = null,
  // signature
  val signature: String,
  // type of signature
  val signatureType: String,
  // public key used for signature verification
  val signingPubKey: String,
  // type of public key used for signature verification
  val signingPubKeyType: String
)
