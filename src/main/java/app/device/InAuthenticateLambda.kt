/*
 * Wraps one authentication call, passing the stored message, link and token to mme.inAuthenticate
 * and returning its byte result.
 */
package app.device

import com.belnevio.InAuthenticateMessage
import com.belnevio.MME

class InAuthenticateLambda(
    private val mme: MME,
    private val message: InAuthenticateMessage,
    private val authLink: String,
    private val authToken: String
) {
    suspend operator fun invoke(): ByteArray = mme.inAuthenticate.authenticate(message, authLink, authToken)
}
