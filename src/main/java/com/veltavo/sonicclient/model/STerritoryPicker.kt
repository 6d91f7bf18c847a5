/*
 * Maps the `territoryPicker` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `territoryPicker` resource.
 */
@Type("territoryPicker")
class STerritoryPicker {
    @Id
    var id: String? = null
}
