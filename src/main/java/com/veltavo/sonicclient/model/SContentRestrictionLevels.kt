/*
 * Keeps only the id of a contentRestrictionLevels resource; the levels themselves are not mapped
 * here.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `contentRestrictionLevels` resource.
 */
@Type("contentRestrictionLevels")
class SContentRestrictionLevels {
    @Id
    var id: String? = null
}
