/*
 * Fetches pending messages by posting a refreshed token request to the configured endpoint,
 * parsing the response into payloads, and deserializing the "messages" entry into a list of
 * InAuthenticateMessage.
 */
package app.device

import com.belnevio.InAuthenticateMessage
import com.belnevio.InvalidResponseException
import com.belnevio.MMEConstants
import com.belnevio.MME
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer

class PendingMessagesFetcher(private val controller: MME, private val inAuthenticateToken: String,private val endPoint: String){


    suspend operator fun invoke(coroutineScope: CoroutineScope): List<InAuthenticateMessage> {

        val refreshReq = controller.inAuthenticate.refreshToken(inAuthenticateToken)
        val state = controller.stateManager.getConfig()
        val responseBytes = controller.network.postBytes(endPoint, refreshReq, MMEConstants.TYPE_INAUTHENTICATE)
        val payloads = controller.payloads.parseResponse(responseBytes)

        // A response without a "messages" key throws InvalidResponseException instead of yielding
        // an empty list.
        if(!payloads.containsKey("messages")){
            throw InvalidResponseException("Failed to handle pending messages payload")
        }
        // The entry's string form is decoded with a list serializer of InAuthenticateMessage.
        val msgJson = payloads["messages"].toString()
        return controller.serializer.deserialize(msgJson,  ListSerializer(
            InAuthenticateMessage.serializer())) as List<InAuthenticateMessage>
    }
}
