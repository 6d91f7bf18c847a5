/*
 * Maps the `playback` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `playback` resource.
 */
@Type("playback")
class SPlayback {
    @Id
    var id: String? = null
}
