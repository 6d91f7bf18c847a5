package com.veltavo.playlist

import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiAdService
import com.veltavo.videoplayer.common.providers.MediaResolver
import com.veltavo.videoplayer.common.providers.ProviderResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Resolves playlist media items and publishes their results and lifecycle.
 */
interface PlaylistResolver {

    /**
     * Emits the [ProviderResult]s of the content resolution.
     */
    val resultStream: Observable<ProviderResult>

    /**
     * Describes [MediaItem] lifecycle. The stream is hot and would always emit the latest resolved
     * media item.
     */
    val mediaItemStream: Observable<MediaItem>

    /**
     * Starts resolving [mediaItem] with [service].
     * When [serverSideAdPlugin] is given, the result of its ad request is passed on to [service].
     *
     * @return [Disposable].
     */
    fun resolve(
        mediaItem: MediaItem?,
        service: MediaResolver?,
        serverSideAdPlugin: SsaiAdService<*>?
    ): Disposable
}
