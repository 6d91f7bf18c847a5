package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `term` resource, with its `option` resources.
 */
@Type("term")
class STerm {
    @Id
    var id: String? = null

    @Type("option")
    class SOption {
        @Id
        var id: String? = null
    }
}
