/*
 * Exception for up-next mapping, carrying either a plain message or one naming an unusable content
 * type and place.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentType

internal class UpNextMappingException : Exception {

    constructor(message: String) : super(message)
    constructor(type: ContentType, tag: String) : this("Item of type $type cannot be used in $tag")
}
