/*
 * Holds one rev user record as kotlinx.serialization reads it from JSON, with each @SerialName
 * tying a snake_case key to its Kotlin property. Only id has no default, so a payload without "id"
 * fails to decode. Every other property is nullable with a null default, so a missing key decodes
 * as null instead of raising an error.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class RevUserApiModel(
    @SerialName("associations_metadata") val associationsMetadata: AssociationsMetaData? = null,
    @SerialName("browser") val browser: String? = null,
    @SerialName("browser_language") val browserLanguage: String? = null,
    @SerialName("created_by") val createdBy: UserMetaData? = null,
    @SerialName("created_date") val createdDate: String? = null,
    @SerialName("custom_fields") val customFields: @Contextual Map<String, JsonElement>? = null,
    @SerialName("custom_schema_fragments") val customSchemaFragments: List<String>? = null,
    @SerialName("display_handle") val displayHandle: String? = null,
    @SerialName("display_id") val displayId: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("external_refs") val externalRefs: List<String>? = null,
    @SerialName("external_uid") val externalUid: String? = null,
    @SerialName("external_uid_issuer") val externalUidIssuer: String? = null,
    @SerialName("id") val id: String,
    @SerialName("id_v1") val idV1: String? = null,
    @SerialName("is_verified") val isVerified: Boolean? = null,
    @SerialName("modified_by") val modifiedBy: UserMetaData? = null,
    @SerialName("modified_date") val modifiedDate: String? = null,
    @SerialName("rev_oid") val revOrgId: String? = null,
    @SerialName("rev_org") val revOrg: RevOrg? = null,
    @SerialName("schema_fragment_ids") val schemaFragmentIds: List<String>? = null,
    @SerialName("state") val state: String? = null,
    @SerialName("stock_schema_fragment") val stockSchemaFragment: String? = null,
    @SerialName("thumbnail") val thumbnail: String? = null
)
