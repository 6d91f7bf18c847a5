/*
 * Returns a new, empty MediaMetadata.Builder on every call; the metadata mapper builds from it.
 */
package com.veltavo.player.mediasession.metadata

import androidx.media3.common.MediaMetadata

class MediaMetadataBuilderFactory {
    fun createBuilder(): MediaMetadata.Builder {
        return MediaMetadata.Builder()
    }
}
