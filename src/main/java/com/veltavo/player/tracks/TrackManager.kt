package com.veltavo.player.tracks

import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the available tracks of one type and the selected one, locally or on the cast receiver.
 */
internal interface TrackManager {
    val tracksSubject: BehaviorSubject<List<Track>>
    val stateSubject: BehaviorSubject<TrackChange>

    fun start(isSelectionEnabled: Boolean)

    fun selectTrack(id: String?, isUserSelection: Boolean)

    /** Where the selected track plays: on this device or on the cast receiver. */
    enum class Location {
        LOCAL,
        CAST
    }
}
