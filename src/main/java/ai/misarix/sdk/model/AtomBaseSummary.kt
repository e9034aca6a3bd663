/*
 * Common contract: a required id and an optional display id.
 */
package ai.misarix.sdk.model

interface AtomBaseSummary {
    val displayId: String?
    val id: String
}
