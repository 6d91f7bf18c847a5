/*
 * Builds session metadata from a content model's title and description and from the player's
 * duration after conversion by the position tracker, then logs the result. The title fills both
 * the title and display title keys, and the description becomes the display subtitle.
 */
package com.veltavo.mediasession.metadata

import android.support.v4.media.MediaMetadataCompat
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.google.android.exoplayer2.Player
import timber.log.Timber

/*
 * Maps the relevant MediaItem content model members and the time converter to MediaSession specific object
 */
class MediaMetadataMapper(
    private val playerTimeConverter: CastPositionTracker,
    private val builderProvider: MetadataBuilderProvider = MetadataBuilderProvider()
) {
    fun buildMetadata(contentModel: MediaItem.ContentModel?, player: Player): MediaMetadataCompat {
        // A null content model or a null field gives an empty string rather than omitting the key.
        val title = contentModel?.title ?: ""
        val description = contentModel?.description ?: ""
        // The conversion runs before the clamp, so a converted value of -5 is sent as 0 while
        // 120000 passes through unchanged.
        val playerDuration = playerTimeConverter.adjustPositionForCast(player.duration).let {
            if (it < 0) {
                // a negative duration is sent as 0
                0L
            } else {
                it
            }
        }

        return builderProvider.newBuilder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playerDuration)
            .build()
            .also { metadata -> Timber.d("StreamPlayer- MediaSession metadata updated ${metadata.description}, duration ${metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)}") }
    }
}
