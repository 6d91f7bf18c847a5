/*
 * Keeps only the id of a favorites resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `favorites` resource.
 */
@Type("favorites")
class SFavorites {
    @Id
    var id: String? = null
}
