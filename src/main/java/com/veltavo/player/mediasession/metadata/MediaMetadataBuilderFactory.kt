package com.veltavo.player.mediasession.metadata

import androidx.media3.common.MediaMetadata as f0

class MediaMetadataBuilderFactory {
    /**
     * Each call returns a new builder, so mappings never share state.
     */
    fun createBuilder(): f0.b {
        return f0.b()
    }
}
