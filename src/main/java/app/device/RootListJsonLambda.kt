/*
 * Builds a JSON array of the root log's entries, which stays empty unless
 * CollectionFlags.includeRootList() is true.
 */
package app.device

import com.belnevio.RootLog
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray

internal class RootListJsonLambda(private val root: Result<RootLog>) {
    suspend operator fun invoke(): JsonArray = buildJsonArray {
        if (CollectionFlags.includeRootList()) {
            // A failed Result is rethrown only when the flag is on.
            for (rootEntry in root.getOrThrow().rootList) {
                add(rootEntry)
            }
        }
    }
}
