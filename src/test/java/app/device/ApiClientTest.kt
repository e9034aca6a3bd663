/*
 * Checks that ApiClient.postBytes turns a malformed URL and a refused connection into the SDK's
 * own exception types and messages. The suspend call runs through runBlocking inside assertThrows.
 */
package app.device

import com.belnevio.InMobileNetworkException
import com.belnevio.InvalidParameterException
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Test
    fun invalidUrlAndUnreachableServerRaiseTheSdkErrors() {
        val client = ApiClient()
        val invalid = assertThrows(InvalidParameterException::class.java) {
            runBlocking { client.postBytes("not a url", byteArrayOf(1)) }
        }
        assertEquals("The provided URL is invalid: not a url", invalid.message)

        // A port that was just free on 127.0.0.1, so the connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        // The refused connection must surface as InMobileNetworkException with a fixed message,
        // not as the raw socket error.
        val unreachable = assertThrows(InMobileNetworkException::class.java) {
            runBlocking { client.postBytes("http://127.0.0.1:$port/logs", byteArrayOf(1)) }
        }
        assertEquals("Failed to communicate with the server", unreachable.message)
    }
}
