package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `pricePlan` resource.
 */
@Type("pricePlan")
class SPricePlan {
    @Id
    var id: String? = null
}
