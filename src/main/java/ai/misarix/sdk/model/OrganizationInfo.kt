/*
 * Organization profile whose fields all default to null; it lacks @Serializable, so no serializer
 * is generated for it.
 */
package ai.misarix.sdk.model

data class OrganizationInfo(
    val displayName: String? = null,
    val domain: String? = null,
    val description: String? = null,
    val phoneNumbers: List<String>? = null,
    val tier: String? = null,
    val customFields: Map<String, Any>? = null
)
