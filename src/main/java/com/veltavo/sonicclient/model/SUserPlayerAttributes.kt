package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userPlayerAttributes` resource: the user's player preferences.
 */
@Type("userPlayerAttributes")
class SUserPlayerAttributes(
    var audioTrackLanguage: String? = null
) {
    @Id
    var id: String? = null
}
