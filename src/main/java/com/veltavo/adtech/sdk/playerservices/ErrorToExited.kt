/*
 * Turns a playback event paired with an optional error event into an exited end state.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.unwrap as unwrapError
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent

internal object ErrorToExited : (PlaybackEvent2, Optional<ErrorEvent>) -> PlaybackEndState.Exited {
    /**
     * Only the optional error shapes the result: it is unwrapped and passed to Exited. The
     * playback event argument is ignored.
     */
    override fun invoke(unused: PlaybackEvent2, maybeError: Optional<ErrorEvent>): PlaybackEndState.Exited {
        return PlaybackEndState.Exited(maybeError.unwrapError())
    }
}
