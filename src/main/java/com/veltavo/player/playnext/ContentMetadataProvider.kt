package com.veltavo.player.playnext

import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.Single

/**
 * An interface used to provide [ContentMetadata] details.
 */
interface ContentMetadataProvider {
    /**
     * This method should return content metadata details.
     */
    fun fetchContentMetadata(contentId: String): Single<ContentMetadata>
}
