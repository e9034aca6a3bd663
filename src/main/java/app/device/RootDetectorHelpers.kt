/*
 * Runs shell commands and expands root signature entries into strings. All three expanders share
 * entryStrings, so each one returns every string value and every element of an array value, and
 * skips other value types. runCommandScope runs on the IO dispatcher, merges stderr into stdout
 * and passes the output reader to a handler.
 */
package app.device

import java.io.BufferedReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every string of a root signature entry: its string values and the strings of its array values.
 */
private fun entryStrings(entry: JSONObject): List<String> =
    entry.keys().asSequence().flatMap { key ->
        when (val value = entry.get(key)) {
            is JSONArray -> (0 until value.length()).asSequence().map { value.getString(it) }
            is String -> sequenceOf(value)
            else -> emptySequence()
        }
    }.toList()

internal fun suPathExpander(entry: JSONObject): List<String> = entryStrings(entry)

internal fun hiderPackageExpander(entry: JSONObject): List<String> = entryStrings(entry)

internal fun relatedAppExpander(entry: JSONObject): List<String> = entryStrings(entry)

/**
 * Reads the output to its end, joins the lines with newlines and trims both ends.
 */
internal fun readLinesCollector(reader: BufferedReader): String =
    reader.readLines().joinToString("\n").trim()

/**
 * Keeps only the first lineLimit lines, untrimmed; reading stops there.
 */
internal fun collectLineMatches(lineLimit: Int, reader: BufferedReader): String =
    reader.lineSequence().take(lineLimit).joinToString("\n")

/**
 * Runs [cmd], hands its output to [handler] and waits at most [waitSeconds] for it to end.
 */
internal suspend fun runCommandScope(
    cmd: Array<String>,
    waitSeconds: Long,
    handler: (BufferedReader) -> Unit
) = withContext(Dispatchers.IO) {
    val process = ProcessBuilder(*cmd).redirectErrorStream(true).start()
    // A daemon watchdog destroys the process once waitSeconds pass, which releases a handler that
    // is blocked reading output.
    Thread {
        try {
            if (!process.waitFor(waitSeconds, TimeUnit.SECONDS)) process.destroy()
        } catch (e: InterruptedException) {
            process.destroy()
        }
    }.apply { isDaemon = true }.start()
    try {
        process.inputStream.bufferedReader().use(handler)
        // After the handler returns, this waits again up to waitSeconds; its Boolean result,
        // whether the process ended, is what the function returns.
        process.waitFor(waitSeconds, TimeUnit.SECONDS)
    } finally {
        // Destroys the process on every path, including when the handler throws.
        process.destroy()
    }
}
