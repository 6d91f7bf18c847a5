package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent

/**
 * Thrown when the player reports an unhandled error before playback starts.
 */
internal class PlaybackErrorException(val playerError: PlayerEvent.ErrorEvent) : SdkException() {
    override val message: String
        get() = "Player error before playback start: ${playerError.errorMessage}"
}
