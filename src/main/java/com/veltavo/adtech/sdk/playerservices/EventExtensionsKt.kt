package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2

/**
 * This returns sessionId, so events from the same session share one name.
 */
internal val PlaybackEvent2.eventName
    get() = this.sessionId

/**
 * The playback id of an event's session: its [eventName].
 */
internal fun streamIdOf(event: PlaybackEvent2): String = event.eventName
