package com.veltavo.player.cast.receiver

/**
 * Which part of the receiver's state changed: the playback status or the media metadata.
 */
sealed class RemotePlayerStatus {
    object StatusUpdated : RemotePlayerStatus()
    object MetadataUpdated : RemotePlayerStatus()
}
