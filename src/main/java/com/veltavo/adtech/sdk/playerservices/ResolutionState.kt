package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo

/**
 * Outcome of stream resolution: a resolved stream, an error, or the player leaving or moving to
 * the next stream first.
 */
internal sealed class ResolutionState {
    data object ExitBeforeResolution : ResolutionState()
    data object SwitchedToNextStreamBeforeResolution : ResolutionState()

    data class Success(
        val playbackInfoResolutionEndEvent: PlayerEvent.PlaybackInfoResolutionEndEvent,
        val selectedStream: StreamInfo,
    ) : ResolutionState()

    class Error(
        val error: PlayerEvent.ErrorEvent?,
    ) : ResolutionState()
}
