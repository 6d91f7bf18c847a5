package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.AdStreamEvent
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent
import io.reactivex.Observable

/**
 * Emits the content position after playback starts, leaving out positions inside an ad. Until a
 * seek completes it keeps repeating the position from before the seek.
 */
fun contentPositions(
    coordinatorEvents: Observable<BaseEvent>,
    loadedMetadata: LoadedMetadata
): Observable<Instant2> {
    // Before the first PlayEvent no positions are emitted, only the start position.
    return coordinatorEvents
        // Start when playback starts (first PlayEvent)
        .skipWhile { it !is PlayerEvent.PlayEvent }
        // Exclude irrelevant event types
        .ofType(AdStreamEvent::class.java)
        // Hold a seeking event until the matching seeked event arrives
        .scan { prev: AdStreamEvent, next: AdStreamEvent ->
            if (prev is PlayerEvent.SeekingEvent && next !is PlayerEvent.SeekedEvent) {
                // While a seek is pending, every later event is replaced by the seeking event, so
                // positions reported mid-seek are never emitted.
                prev
            } else {
                next
            }
        }
        // Exclude positions inside an ad
        .filter { it.adPosition !is AdPosition.InAd }
        // Extract position
        .map { it.time.contentPosition }
        .startWith(loadedMetadata.videoMetadata.videoStart)
        .distinctUntilChanged()
}
