/*
 * Maps a player released event to the completed end state, whatever the event holds.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent.PlayerReleasedEvent

internal object ReleasedToCompleted : (PlayerReleasedEvent) -> PlaybackEndState.Completed {
    override fun invoke(it: PlayerReleasedEvent) = PlaybackEndState.Completed
}
