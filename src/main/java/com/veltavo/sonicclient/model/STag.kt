/*
 * Holds a `tag` resource, which carries just an id and a name.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `tag` resource.
 */
@Type("tag")
class STag {
    @Id
    var id: String? = null

    var name: String? = null
}
