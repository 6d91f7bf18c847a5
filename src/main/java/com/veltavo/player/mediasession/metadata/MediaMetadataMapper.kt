package com.veltavo.player.mediasession.metadata

import androidx.media3.common.MediaMetadata as f0
import com.veltavo.player.common.models.ContentMetadata

/**
 * Maps a [ContentMetadata] to the media metadata ([f0]) of the media session.
 *
 * @param builderProvider provides the builder used to assemble the media metadata
 */
class MediaMetadataMapper(
    private val builderProvider: MediaMetadataBuilderFactory = MediaMetadataBuilderFactory(),
) {
    fun toMediaMetadata(metadata: ContentMetadata?): f0 {
        // A null metadata or missing field becomes an empty string, so the builder never receives
        // null.
        val title = metadata?.title.orEmpty()
        val subtitle = metadata?.subtitle.orEmpty()
        return builderProvider
            .createBuilder()
            .apply {
                // The title is set twice, through q0 and Y.
                q0(title)
                Y(title)
                o0(subtitle)
            }.J()
    }
}
