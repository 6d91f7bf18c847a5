package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `bodyRichText` resource.
 */
@Type("bodyRichText")
class SBodyRichText {
    @Id
    var id: String? = null
}
