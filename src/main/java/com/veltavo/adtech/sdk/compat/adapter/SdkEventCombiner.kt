/*
 * Combines player playback events with playback timeline updates into one Observable of
 * coordinator player events, declared as an extension on the playback stream.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorPlayerEvent
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.player.common.events.PlaybackEvent as PlaybackEvent2
import io.reactivex.Observable

interface SdkEventCombiner {

    fun Observable<PlaybackEvent2>.combineEvents(
        playbackInfoObservable: Observable<PlaybackInfoTimelines>
    ): Observable<CoordinatorPlayerEvent>
}
