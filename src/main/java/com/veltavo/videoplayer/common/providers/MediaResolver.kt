package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.MediaItem
import io.reactivex.Single

/**
 * Resolves a media item to a [ProviderResult].
 */

interface MediaResolver {
    /**
     * Resolution runs asynchronously and emits a single ProviderResult.
     */
    fun resolveMedia(mediaItem: MediaItem, wisteriaProperties : String?): Single<ProviderResult>
}
