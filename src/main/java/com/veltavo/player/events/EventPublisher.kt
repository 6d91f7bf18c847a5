package com.veltavo.player.events

import com.veltavo.player.common.events.PlaybackEvent2

/**
 * Publishing side of the event bus; subscribers receive every published event.
 */
interface EventPublisher {
    /**
     * Publish the given [PlaybackEvent2] causing all subscribers to be notified.
     *
     * @param event - the [PlaybackEvent2] to be published
     *
     */
    fun publish(event: PlaybackEvent2)
}
