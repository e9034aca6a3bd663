/*
 * A Serializable, immutable set of document identity fields and a country code, with the
 * face-image download off by default.
 */
package com.ixrerex.core.extraction.nfc.core.communication

import java.io.Serializable
import java.util.Date

class TagAccessSpec(
    val idNumber: String,
    val dateOfBirth: Date,
    val dateOfExpiry: Date,
    val countryIso3: String,
    val downloadFaceImage: Boolean = false
) : Serializable
