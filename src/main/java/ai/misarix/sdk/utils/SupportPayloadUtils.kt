/*
 * Turns push notification JSON into a support screen payload and delivers payloads to a live
 * support widget, or else queues them and opens the support screen.
 */
package ai.misarix.sdk.utils

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.PushNotification
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.model.Target
import ai.misarix.sdk.plug.view.PlugWidget
import ai.misarix.sdk.showSupport
import android.content.Context
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal object SupportPayloadUtils {

    fun parseSupportPayload(userInfo: String): SupportScreenPayload {
        // Unknown keys are ignored, but malformed JSON still throws from decodeFromString.
        val format = Json { ignoreUnknownKeys = true; isLenient = true }
        val push = format.decodeFromString<PushNotification>(userInfo)
        // A missing item or an unrecognised type yields Home. A ticket whose target is neither
        // value, for example null, defaults to DISCUSSION.
        return when (push.item?.type) {
            "conversation" -> SupportScreenPayload.Conversation(push.item!!.id)
            "ticket" -> SupportScreenPayload.Ticket(push.item!!.id, when (push.item!!.target) {
                "discussion" -> Target.DISCUSSION
                "details" -> Target.DETAILS
                else -> Target.DISCUSSION
            })
            else -> SupportScreenPayload.Home
        }
    }


    /**
     * When the widget is live, CreateConversation is the only payload sent to
     * openCreateConversation; all others go to openWidget.
     */
    fun showSupportPayload(context: Context, payload: SupportScreenPayload) {
        val plugActivity: PlugWidget? = SdkState.activityRef?.get()
        if (plugActivity == null) {
            // Queue the payload
            SdkState.pendingQueue.offer(payload)
            // Open the support screen, which picks up the queued payload
            MisaRix.showSupport(context)
        } else {
            // The widget is alive, so route the payload to it directly
            when (payload) {
                is SupportScreenPayload.CreateConversation -> plugActivity.openCreateConversation()
                else -> plugActivity.openWidget(payload)
            }
        }
    }
}
