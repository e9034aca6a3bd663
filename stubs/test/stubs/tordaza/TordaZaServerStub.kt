// Stand-in for the session-recording SDK's servers: the session/crash/ANR upload API
// (UploadClient.baseUrl) and the log intake (LogIntakeRequest.intakeUrl). Listens on 127.0.0.1
// only, parses each multipart or gzipped JSON body it gets and keeps what it received.
package stubs.tordaza

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class TordaZaServerStub : AutoCloseable {

    class Part(val name: String, val fileName: String?, val content: ByteArray)

    class Received(val path: String, val headers: Map<String, String>, val parts: List<Part>, val json: String?)

    val received = CopyOnWriteArrayList<Received>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val path = exchange.requestURI.path
        val contentType = headers["content-type"] ?: ""
        val (status, answer) = when {
            contentType.startsWith("multipart/form-data") -> {
                val auth = headers["authorization"] ?: ""
                if (!auth.startsWith("Bearer ") || auth.length == "Bearer ".length || auth == "Bearer null") {
                    401 to "{\"error\":\"missing bearer token\"}"
                } else {
                    val parts = parseMultipart(body, contentType.substringAfter("boundary="))
                    received.add(Received(path, headers, parts, null))
                    200 to "{\"stored\":${parts.size}}"
                }
            }
            // The key's value is never checked: any dd-api-key header, even an empty one, gets
            // 202. Datadog's log intake answers an invalid key with 403.
            headers["dd-api-key"] != null -> {
                val json = if (headers["content-encoding"] == "gzip") {
                    GZIPInputStream(ByteArrayInputStream(body)).readBytes().toString(Charsets.UTF_8)
                } else body.toString(Charsets.UTF_8)
                received.add(Received(path, headers, emptyList(), json))
                202 to "{}"
            }
            else -> 400 to "{\"error\":\"unknown body\"}"
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val head = chunk.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
            Part(name, fileName, content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    fun upload(path: String): List<Received> = received.filter { it.path.endsWith(path) }

    override fun close() {
        server.stop(0)
    }
}
