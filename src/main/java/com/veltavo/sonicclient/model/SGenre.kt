/*
 * Maps a genre resource to its id and name, each null when not sent.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `genre` resource.
 */
@Type("genre")
class SGenre {
    @Id
    var id: String? = null

    var name: String? = null
}
