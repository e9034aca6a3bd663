package app.device

import kotlinx.serialization.Serializable

/**
 * Data of an InAuthenticate enrollment update; the SDK reads none of its fields.
 */
@Serializable
class InAuthenticateData
