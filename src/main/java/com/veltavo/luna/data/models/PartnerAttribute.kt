package com.veltavo.luna.data.models

/**
 * A partner (TV provider) the user can sign in with.
 */
data class PartnerAttribute(
    val attributeId: String?,
    val description: String?,
    val logoUrl: String?,
    val transparentLogoUrl: String?,
    val helpUrl: String?,
    val homeUrl: String?,
    val priority: Int?
) {
    val id: String?
        get() = attributeId

    /** The partner's display name. */
    val title: String?
        get() = description

    /** The partner's id, the name a partner without a display name goes by. */
    val name: String?
        get() = attributeId
}
