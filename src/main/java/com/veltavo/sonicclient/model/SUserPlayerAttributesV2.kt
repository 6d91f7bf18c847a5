/*
 * Holds a `userPlayerAttributesV2` resource: the user's audio language and text track settings,
 * grouped in nested Audio and Text objects.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `userPlayerAttributesV2` resource.
 */
@Type("userPlayerAttributesV2")
class SUserPlayerAttributesV2 {
    @Id
    var id: String? = null

    var audio: Audio? = null

    var text: Text? = null

    class Audio {
        var language: String? = null
    }

    class Text {
        var language: String? = null

        var kind: String? = null

        /**
         * Nullable, so unknown visibility stays distinct from false.
         */
        var visible: Boolean? = null
    }
}
