/*
 * Creates a new PushNotificationHandler on every call, reached through the factory's single
 * companion instance.
 */
package ai.misarix.sdk

import ai.misarix.sdk.executors.PushNotificationHandler

internal class PushNotificationHandlerFactory : () -> PushNotificationHandler {
    override fun invoke() = PushNotificationHandler()

    companion object {
        val instance = PushNotificationHandlerFactory()
    }
}
