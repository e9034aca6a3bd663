/*
 * Serializable holder for one ubaToken string, printed as Data(ubaToken=…).
 */
package app.device

import kotlinx.serialization.Serializable

@Serializable
data class UbaTokenData(val ubaToken: String) {

    override fun toString(): String = "Data(ubaToken=$ubaToken)"
}
