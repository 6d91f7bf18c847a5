/*
 * Fetches the single next video after a given content id and maps it to player content metadata.
 * It remembers that video so the up-next overlays can read it back through getCurrentVideo.
 */
package com.veltavo.tve.player

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.Video2
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.tve.player.mapper.AnalyticsMetadataMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class DefaultUpNextContentProvider(
    private val lunaSDK: LunaComponent,
    private val playerVideoMapper: AnalyticsMetadataMapper,
) : UpNextContentProvider {
    private var currentVideo: Video2? = null

    override fun getCurrentVideo(): Video2? {
        return currentVideo
    }

    /**
     * An empty result list ends in a NoSuchElementException error from firstOrError, and
     * currentVideo keeps its previous value.
     */
    override fun fetchContentMetadata(currentContentId: String): Single<ContentMetadata> =
        lunaSDK.presentationProvider
            .getNextVideos(currentContentId, 1)
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapIterable { list -> list }
            .map { video ->
                mapVideoToMetadata(video)
            }.firstOrError()

    private fun mapVideoToMetadata(video: Video2): ContentMetadata {
        // Written on the main thread because of the observeOn above.
        currentVideo = video
        return playerVideoMapper.buildContentMetadata(video)
    }
}
