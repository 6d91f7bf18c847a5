/*
 * Translates player events into PlaybackAction values through type checks made in order.
 * PlaybackEvent2 is an alias of the same PlayerEvent type, so any player event is accepted. Only
 * three event types produce a specific action, and every other event becomes NoneAction.
 */
package com.veltavo.tve.player.mapper

import com.veltavo.player.common.events.PlayerEvent as PlaybackEvent2
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.tve.player.reducer.PlaybackAction

class PlayerEventMapper {

    fun map(param: PlaybackEvent2): PlaybackAction =
        when {
            param is PlayerEvent.PlaybackEndedEvent -> PlaybackAction.PlaybackPlayAction
            param is PlayerEvent.PlaybackResumedEvent -> PlaybackAction.PauseAction
            param is PlayerEvent.PlaybackCompletedEvent -> PlaybackAction.SetBufferingAction
            else -> PlaybackAction.NoneAction
        }
}
