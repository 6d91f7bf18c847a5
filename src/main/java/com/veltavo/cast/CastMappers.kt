/*
 * Converts between player and cast models: a media item plus a start position becomes the content
 * description sent to the receiver, and a receiver ad break becomes the player's ad break. Each
 * mapper is a stateless singleton exposed as a plain function type, so callers get the same
 * instance on every call.
 */
package com.veltavo.cast

import com.veltavo.player.cast.ads.CastAdBreak
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.videoplayer.ImageSize
import com.veltavo.videoplayer.common.ads.AdBreak
import com.veltavo.videoplayer.common.contentmodel.MediaItem

internal object CastMappers {

    fun getContentDataMapper(): (MediaItem, Long) -> CastContentData = ContentDataMapper

    fun getAdBreakMapper(): (CastAdBreak) -> AdBreak = AdBreakMapper

    private object ContentDataMapper : (MediaItem, Long) -> CastContentData {
        /**
         * No field here comes out null except the season title. A null URL, title, description or
         * image becomes an empty string, and a null content model gives Buffered because a null
         * isLive() is not true.
         */
        override fun invoke(playerMediaItem: MediaItem, startPositionMs: Long): CastContentData =
            playerMediaItem.run {
                val contentModel = contentModel
                CastContentData(
                    contentId = contentId,
                    contentUrl = contentUrl ?: "",
                    streamType = when (contentModel?.isLive()) {
                        true -> CastContentData.StreamType.Live
                        else -> CastContentData.StreamType.Buffered
                    },
                    metadata = CastContentData.Metadata(
                        title = contentModel?.title ?: "",
                        subtitle = contentModel?.description ?: "",
                        image = CastContentData.Metadata.Image(
                            src = contentModel?.imageUrl ?: "",
                            width = ImageSize.width,
                            height = ImageSize.height
                        ),
                        startPositionMs = when {
                            // Only a positive requested position wins; 0 or a negative value falls
                            // back to the model's start. For example, 0 with a model start of
                            // 30000 gives 30000, and 0 with a null model gives 0.
                            startPositionMs > 0 -> startPositionMs
                            else -> contentModel?.startPosition?.positionMs ?: 0
                        }
                    ),
                    seasonTitle = contentModel?.seriesName
                )
            }
    }

    private object AdBreakMapper : (CastAdBreak) -> AdBreak {
        override fun invoke(adBreak: CastAdBreak): AdBreak =
            AdBreak(
                startPositionMs = adBreak.startPositionInContentTimeMs,
                durationMs = adBreak.duration
            )
    }
}
