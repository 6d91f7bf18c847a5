package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userPlayerAttributesV2Update` resource.
 */
@Type("userPlayerAttributesV2Update")
class SUserPlayerAttributesV2Update {
    @Id
    var id: String? = null
}
