package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `videoPlaybackV3` resource.
 */
@Type("videoPlaybackV3")
class SVideoPlaybackV3 {
    @Id
    var id: String? = null
}
