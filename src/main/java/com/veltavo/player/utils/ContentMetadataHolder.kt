package com.veltavo.player.utils

import com.veltavo.player.common.models.ContentMetadata

/**
 * Holds a [ContentMetadata] so it can be shared between components.
 */
class ContentMetadataHolder {
    /**
     * Null until a component sets it; readers must handle null.
     */
    var contentMetadata: ContentMetadata? = null
}
