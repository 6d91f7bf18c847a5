/*
 * Keeps only the id of an availabilityWindow resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `availabilityWindow` resource.
 */
@Type("availabilityWindow")
class SAvailabilityWindow {
    @Id
    var id: String? = null
}
