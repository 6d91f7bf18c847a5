package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorPlayerEvent
import com.veltavo.adtech.sdk.compat.PlayerErrorInfo
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import io.reactivex.Observable

interface AdEventTransformer {

    /**
     * Maps each incoming action stream to a stream of coordinator events.
     */
    fun Observable<AdAction>.transformActions(): Observable<CoordinatorPlayerEvent>

    /**
     * Call form of [transformActions] taking the actions as an argument.
     */
    fun observeEvents(actions: Observable<AdAction>): Observable<CoordinatorPlayerEvent> = actions.transformActions()

    // Inputs that are turned into coordinator events
    sealed class AdAction {
        data class PlaybackAction(val event: PlaybackEvent2) : AdAction()
        data class SeekRequestAction(val seekRequest: PlayerErrorInfo) : AdAction()
        // Carries no data, so one shared instance stands for every click.
        data object AdClickAction : AdAction()
    }
}
