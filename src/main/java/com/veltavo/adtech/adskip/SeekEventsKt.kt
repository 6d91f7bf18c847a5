package com.veltavo.adtech.adskip

import com.veltavo.adtech.adskip.SeekEvent.TriggerTimeCapAfterSeeked
import com.veltavo.adtech.common.extensions.withLatestSecond
import com.veltavo.adtech.core.modules.events.HasStreamPosition
import com.veltavo.adtech.core.modules.events.PlayerEvent
import io.reactivex.Observable

/**
 * Combines [PlayerEvent.SeekedEvent]s with the plugin seek events and maps those that are
 * [PlayerSeekEvent]s to [SeekEvent.TriggerTimeCapAfterSeeked] at their position.
 */
internal fun Observable<HasStreamPosition>.mapSeekEvents(
    playerSeekedEvents: Observable<PlayerEvent.SeekedEvent>
): Observable<TriggerTimeCapAfterSeeked> {
    // Only player seeks whose latest plugin seek event is a PlayerSeekEvent pass; other plugin
    // events are discarded.
    return playerSeekedEvents
        .withLatestSecond(this)
        .ofType(PlayerSeekEvent::class.java)
        .map(::toSeekEvent)
}

/**
 * Uses the plugin event's position, not the player's seeked position.
 */
private fun toSeekEvent(event: PlayerSeekEvent): TriggerTimeCapAfterSeeked {
    return TriggerTimeCapAfterSeeked(event.position)
}
