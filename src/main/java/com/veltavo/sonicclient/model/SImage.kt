package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `image` resource.
 */
@Type("image")
class SImage {
    @Id
    var id: String? = null

    var kind: String? = null

    var src: String? = null

    var width: Int? = null

    var height: Int? = null

    var title: String? = null

    /**
     * The point of the image to keep in view when it is cropped.
     */
    class SCropCenter {
        var x: Int? = null

        var y: Int? = null
    }
}
