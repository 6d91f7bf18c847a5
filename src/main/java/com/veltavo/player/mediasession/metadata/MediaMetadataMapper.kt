package com.veltavo.player.mediasession.metadata

import androidx.media3.common.MediaMetadata
import com.veltavo.player.common.models.ContentMetadata

/**
 * Maps a [ContentMetadata] to the media metadata ([MediaMetadata]) of the media session.
 *
 * @param builderProvider provides the builder used to assemble the media metadata
 */
class MediaMetadataMapper(
    private val builderProvider: MediaMetadataBuilderFactory = MediaMetadataBuilderFactory(),
) {
    fun toMediaMetadata(metadata: ContentMetadata?): MediaMetadata {
        // A null metadata or missing field becomes an empty string, so the builder never receives
        // null.
        val title = metadata?.title.orEmpty()
        val subtitle = metadata?.subtitle.orEmpty()
        return builderProvider
            .createBuilder()
            .apply {
                // The title is set twice, as title and as display title.
                setTitle(title)
                setDisplayTitle(title)
                setSubtitle(subtitle)
            }.build()
    }
}
