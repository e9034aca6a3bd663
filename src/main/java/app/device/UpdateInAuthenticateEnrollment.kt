/*
 * A RegistrationResult subtype that carries InAuthenticateData and is selected by the
 * update_inauthenticate_enrollment serial name.
 */
package app.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("update_inauthenticate_enrollment")
@Serializable
data class UpdateInAuthenticateEnrollment(val data: InAuthenticateData) : RegistrationResult
