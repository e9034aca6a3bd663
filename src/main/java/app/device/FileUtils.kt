package app.device

import java.io.File
import java.io.InputStream

/**
 * Line-by-line reads of files and process output.
 */
object FileUtils {

    /**
     * Returns the first non-zero value that [match] gives for a line, or 0.
     */
    fun readStreamMatching(stream: InputStream, match: (String) -> Int): Int =
        stream.bufferedReader().useLines { lines ->
            lines.map(match).firstOrNull { it != 0 } ?: 0
        }

    /**
     * Returns whether any line of [file] satisfies [match].
     */
    fun readMatching(file: File, match: (String) -> Boolean): Boolean =
        file.bufferedReader().useLines { lines -> lines.any(match) }
}
