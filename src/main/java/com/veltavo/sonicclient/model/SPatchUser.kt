/*
 * Maps the `patchUser` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `patchUser` resource.
 */
@Type("patchUser")
class SPatchUser {
    @Id
    var id: String? = null
}
