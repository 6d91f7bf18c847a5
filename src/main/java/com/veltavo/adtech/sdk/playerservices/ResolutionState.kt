/*
 * Models how playback-info resolution ended: exiting early, switching to the next stream,
 * succeeding with the end event and the selected stream, or failing with an error event that may
 * be null.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo

sealed class ResolutionState {
    data object ExitBeforeResolution : ResolutionState()
    data object SwitchedToNextStreamBeforeResolution : ResolutionState()

    data class ResolutionSuccess(
        val playbackInfoResolutionEndEvent: PlayerEvent.PlaybackInfoResolutionEndEvent,
        val selectedStream: StreamInfo,
    ) : ResolutionState() {
        /**
         * These return the same values as the constructor properties.
         */
        val resolutionEndEvent get() = playbackInfoResolutionEndEvent
        val stream get() = selectedStream
    }

    class ResolutionError(
        val error: PlayerEvent.ErrorEvent?,
    ) : ResolutionState()
}
