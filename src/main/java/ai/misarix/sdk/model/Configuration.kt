package ai.misarix.sdk.model

import kotlinx.serialization.Serializable

/**
 * Data class representing configuration for initialization of the SDK.
 *
 * @property appId The ID of the SDK app to create sessions for.
 * @property userContext The [UserContext].
 * @property accessToken Token used to authorize network requests.
 * @property prefersDialogMode Defines the preferred mode (Dialog/FullScreen) for widgets controlled directly by SDK (Search/Send Feedback).
 */
@Serializable
data class Configuration(val appId: String,
                         var userContext: UserContext = UserContext.None,
                         var accessToken: String?,
                         var prefersDialogMode: Boolean)
