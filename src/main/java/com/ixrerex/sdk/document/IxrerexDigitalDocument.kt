package com.ixrerex.sdk.document

import java.io.Serializable

/**
 * A digital identity document the user can provide.
 */
data class IxrerexDigitalDocument(val name: String) : Serializable
