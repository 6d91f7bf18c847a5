package com.veltavo.player.events

import com.veltavo.player.common.events.PlaybackEvent

/**
 * Publishing side of the event bus; subscribers receive every published event.
 */
interface EventPublisher {
    /**
     * Publish the given [PlaybackEvent] causing all subscribers to be notified.
     *
     * @param event - the [PlaybackEvent] to be published
     *
     */
    fun publish(event: PlaybackEvent)
}
