/*
 * Holds a push notification decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties through SerialName.
 */
package ai.misarix.sdk.model

import ai.misarix.sdk.model.user.UserBaseSummaryApiModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in the input or decoding fails; device is the only
 * var, so it can be set after decoding.
 */
@Serializable
internal data class PushNotification(
    val id: String? = null,
    @SerialName("notification_id")
    val notificationId: String,
    @SerialName("notification_id_v1")
    val notificationIdV1: String? = null,
    val actor: UserBaseSummaryApiModel,
    val state: NotificationState,
    val type: String,
    val title: String,
    val body: String,
    val subtitle: String? = null,
    var device: Device? = null,
    val url: String? = null,
    val item: NotificationItem? = null,
    val parent: AtomBaseSummaryApiModel? = null,
    @SerialName("source_id")
    val sourceId: String? = null
)
