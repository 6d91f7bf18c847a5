/*
 * Holds a `pickerItem` resource: a territory code and realm together with the base API URL given
 * for them.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `pickerItem` resource.
 */
@Type("pickerItem")
class SPickerItem {
    @Id
    var id: String? = null

    var baseApiUrl: String? = null

    var mainTerritoryCode: String? = null

    var realm: String? = null
}
