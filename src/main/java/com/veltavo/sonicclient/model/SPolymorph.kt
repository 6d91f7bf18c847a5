/*
 * Maps the `polymorph` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `polymorph` resource.
 */
@Type("polymorph")
class SPolymorph {
    @Id
    var id: String? = null
}
