/*
 * Holds a `userEntitlementsSummary` resource with two flags for active and expired acquired
 * capabilities.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userEntitlementsSummary` resource.
 */
@Type("userEntitlementsSummary")
class SUserEntitlementsSummary {
    @Id
    var id: String? = null

    /**
     * Both flags default to false when the response omits them.
     */
    var hasActiveAcquiredCapabilities: Boolean = false

    var hasExpiredAcquiredCapabilities: Boolean = false
}
