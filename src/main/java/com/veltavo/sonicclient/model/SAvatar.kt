/*
 * Keeps only the id of an avatar resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `avatar` resource.
 */
@Type("avatar")
class SAvatar {
    @Id
    var id: String? = null
}
