/*
 * Keeps only the id of a channelPlayback resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `channelPlayback` resource.
 */
@Type("channelPlayback")
class SChannelPlayback {
    @Id
    var id: String? = null
}
