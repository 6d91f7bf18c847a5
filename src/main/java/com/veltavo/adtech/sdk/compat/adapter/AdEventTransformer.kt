package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorPlayerEvent
import com.veltavo.adtech.sdk.compat.PlayerErrorInfo
import com.veltavo.player.common.events.PlaybackEvent2
import io.reactivex.Observable as t

interface AdEventTransformer {

    /**
     * Maps each incoming action stream to a stream of coordinator events.
     */
    fun transformActions(actions: t<AdAction>): t<CoordinatorPlayerEvent>

    // Inputs that are turned into coordinator events
    sealed class AdAction {
        data class Playback(val event: PlaybackEvent2) : AdAction()
        data class SeekRequestEvent(val seekRequest: PlayerErrorInfo) : AdAction()
        // Carries no data, so one shared instance stands for every click.
        data object AdClick : AdAction()
    }
}
