/*
 * Holds a `token` resource; the token value sits in its own attribute beside the id.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `token` resource.
 */
@Type("token")
class SToken {
    @Id
    var id: String? = null

    var token: String? = null
}
