package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userPlayerAttributesV2` resource.
 */
@Type("userPlayerAttributesV2")
class SUserPlayerAttributesV2 {
    @Id
    var id: String? = null
}
