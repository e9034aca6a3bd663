package app.device

import kotlinx.serialization.Serializable

/**
 * A registration result of this type; the SDK reads none of its fields.
 */
@Serializable
class CallEvent : RegistrationResult
