/*
 * Holds a `partnerAttributes` resource: a partner's name, logos, help and home URLs, and a display
 * priority.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `partnerAttributes` resource.
 */
@Type("partnerAttributes")
class SPartnerAttributes {
    @Id
    var id: String? = null

    var name: String? = null

    var logoUrl: String? = null

    var transparentLogoUrl: String? = null

    var helpUrl: String? = null

    var homeUrl: String? = null

    /**
     * Nullable, so a missing priority stays distinct from zero.
     */
    var displayPriority: Int? = null
}
