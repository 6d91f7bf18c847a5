package com.veltavo.mediasession.metadata

import android.support.v4.media.MediaMetadataCompat
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.videoplayer.common.contentmodel.MediaItem2
import com.google.android.exoplayer2.Player
import timber.log.Timber

/*
 * Maps the relevant MediaItem2 content model members and the time converter to MediaSession specific object
 */
class MediaMetadataMapper(
    private val playerTimeConverter: CastPositionTracker,
    private val builderProvider: MetadataBuilderProvider = MetadataBuilderProvider()
) {
    /**
     * A null content model yields empty title and description rather than failing.
     */
    fun buildMetadata(contentModel: MediaItem2.ContentModel?, player: Player): MediaMetadataCompat {
        val title = contentModel?.title ?: ""
        val description = contentModel?.description ?: ""
        // The duration is passed through adjustPositionForCast before clamping, so a negative
        // result such as -5 becomes 0.
        val playerDuration = playerTimeConverter.adjustPositionForCast(player.duration).let {
            if (it < 0) {
                // a negative duration is sent as 0
                0L
            } else {
                it
            }
        }

        // The same title fills both the title and display title keys.
        return builderProvider.newBuilder()
            .e(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .e(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .e(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description)
            .c(MediaMetadataCompat.METADATA_KEY_DURATION, playerDuration)
            .a()
            .also { metadata -> Timber.d("StreamPlayer- MediaSession metadata updated ${metadata.e()}, duration ${metadata.f(MediaMetadataCompat.METADATA_KEY_DURATION)}") }
    }
}
