/*
 * Holds a `userPlayerAttributesV2Update` resource, which carries the audio and text settings of
 * SUserPlayerAttributesV2 as flat fields rather than nested objects.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userPlayerAttributesV2Update` resource.
 */
@Type("userPlayerAttributesV2Update")
class SUserPlayerAttributesV2Update {
    @Id
    var id: String? = null

    var audioLanguage: String? = null

    var textLanguage: String? = null

    var textDisplayLanguage: String? = null

    var textVisible: Boolean? = null
}
