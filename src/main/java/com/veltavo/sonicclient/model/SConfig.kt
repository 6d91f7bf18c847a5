package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `config` resource.
 */
@Type("config")
class SConfig {
    @Id
    var id: String? = null

    var alias: String? = null

    var config: Map<String, Any?>? = null

    var name: String? = null

    var published: Boolean? = null

    var revision: Int? = null

    var state: String? = null
}
