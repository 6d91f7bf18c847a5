package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `channelPlaybackV3` resource.
 */
@Type("channelPlaybackV3")
class SChannelPlaybackV3 {
    @Id
    var id: String? = null
}
