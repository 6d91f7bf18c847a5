package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackEvent2

/**
 * This returns sessionId, so events from the same session share one name.
 */
internal val PlaybackEvent2.eventName
    get() = this.sessionId
