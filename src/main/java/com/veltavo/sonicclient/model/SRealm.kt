package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `realm` resource: a realm of a brand and the base URL of its API.
 */
@Type("realm")
class SRealm {
    @Id
    var id: String? = null

    var sonicBaseUrl: String? = null

    var recommended: Boolean = false
}
