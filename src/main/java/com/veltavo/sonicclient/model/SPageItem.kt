package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `pageItem` resource.
 */
@Type("pageItem")
class SPageItem {
    @Id
    var id: String? = null
}
