/*
 * Ticket targets, whose targetName is the string written into the ticket JSON.
 */
package ai.misarix.sdk.model

internal enum class Target(val targetName: String) {
    DETAILS("details"),
    DISCUSSION("discussion")
}
