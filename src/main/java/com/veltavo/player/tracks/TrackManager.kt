package com.veltavo.player.tracks

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the available tracks of one type and the selected one, locally or on the cast receiver.
 */
interface TrackManager {
    val tracksSubject: BehaviorSubject<List<Track>>
    val stateSubject: BehaviorSubject<TrackChange>

    fun start(isSelectionEnabled: Boolean)

    fun selectTrack(id: String?, isUserSelection: Boolean)

    /**
     * Starts the manager with selection enabled. Both streams below are behaviour subjects, so a
     * subscriber added after this call still receives the latest list and selection; [notify] is
     * kept for callers that start managers before subscribing and has no further effect.
     */
    fun initialize(notify: Boolean) {
        start(isSelectionEnabled = true)
    }

    /** The available tracks; empty until the stream's tracks are known. */
    fun availableTracksObservable(): Observable<List<Track>> = tracksSubject.hide()

    /** Each change of the selected track (null track = none selected). */
    fun selectedTrackObservable(): Observable<TrackChange> = stateSubject.hide()

    /** Where the selected track plays: on this device or on the cast receiver. */
    enum class Location {
        LOCAL,
        CAST
    }
}
