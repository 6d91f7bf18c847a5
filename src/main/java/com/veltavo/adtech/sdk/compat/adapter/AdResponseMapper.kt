/*
 * Builds a PlaybackResponse from an existing response together with a player StreamLoadedEvent.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.player.common.events.PlayerEvent

interface AdResponseMapper {

    fun convertAdSession(request: PlaybackResponse, adRequestEvent: PlayerEvent.StreamLoadedEvent): PlaybackResponse
}
