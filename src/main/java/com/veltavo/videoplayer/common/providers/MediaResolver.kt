package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.MediaItem
import io.reactivex.Single as c0

/**
 * Resolves a media item to a [ProviderResult].
 */

interface MediaResolver {
    /**
     * Resolution runs asynchronously and emits a single ProviderResult.
     */
    fun resolveMedia(mediaItem: MediaItem, wisteriaProperties : String?): c0<ProviderResult>
}
