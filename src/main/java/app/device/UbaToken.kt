package app.device

import kotlinx.serialization.Serializable

/**
 * A registration result that carries the UBA token.
 */
@Serializable
data class UbaToken(val data: UbaTokenData) : RegistrationResult
