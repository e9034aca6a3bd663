/*
 * Holds plug settings decoded from JSON by kotlinx.serialization, with snake_case keys mapped to
 * Kotlin property names.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent; a missing id, name, status, integrationKeys or
 * observability makes decoding fail.
 */
@Serializable
internal data class PlugSettingsApiModel(
    val id: String,
    val name: String,
    val status: String,
    @SerialName("proxy_domain")
    val proxyDomain: String? = null,
    @SerialName("integration_keys")
    val integrationKeys: List<IntegrationKey>,
    @SerialName("mobile_platform_keys")
    val mobilePlatformKeys: List<MobilePlatformKey>? = null,
    val observability: Observability,
    val web: Web? = null,
    @SerialName("widget_display_expression")
    val widgetDisplayExpression: WidgetDisplayExpression? = null
)
