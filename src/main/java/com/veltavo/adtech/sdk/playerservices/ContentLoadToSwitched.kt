/*
 * Maps a content load request event to the switched-to-next-stream end state.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent

internal object ContentLoadToSwitched : (ContentLoadRequestedEvent) -> PlaybackEndState.SwitchedToNextStream {
    /**
     * The event's contents are never read, so every request yields the same object.
     */
    override fun invoke(
        it: ContentLoadRequestedEvent
    ): PlaybackEndState.SwitchedToNextStream = PlaybackEndState.SwitchedToNextStream
}
