package com.veltavo.player.tracks.text

import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackChange
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

/**
 * Class responsible for holding the Forced text track.
 * The event is emitted with the forced text track whose language matches the forcedTrackId of the
 * currently selected audio track, or the language of that audio track when no forcedTrackId is set.
 * An event is only emitted when the resulting forced track changes.
 * Forced text tracks are marked with [Track.TextRole.FORCED].
 */
internal class ForcedTextTrackHolder(
    selectedAudioTrackObservable: Observable<TrackChange>
) {
    private var selectedAudioTrack: Track.AudioTrack? = null
    private var forcedTracks: List<Track.TextTrack>? = null

    private val eventSubject = BehaviorSubject.create<ForcedTextTrackChangedEvent>()
    private val disposables = CompositeDisposable()

    data class ForcedTextTrackChangedEvent(
        val track: Track.TextTrack?
    )

    val events: Observable<ForcedTextTrackChangedEvent> = eventSubject.hide()

    init {
        selectedAudioTrackObservable
            .subscribe(::onSelectedAudioTrackChanged)
            .addTo(disposables)
    }

    private fun onSelectedAudioTrackChanged(trackChange: TrackChange) {
        selectedAudioTrack = trackChange.track as? Track.AudioTrack
        refreshForcedTrack()
    }

    fun getCurrentForcedTrack(): Track.TextTrack? {
        return eventSubject.value?.track
    }

    fun reset() {
        // Also disposes the audio subscription, so after reset audio changes no longer refresh the
        // forced track.
        forcedTracks = null
        disposables.clear()
    }

    internal fun updateForcedTracks(tracks: List<Track.TextTrack>) {
        // Only FORCED tracks are kept; an empty result makes every later lookup resolve to null.
        forcedTracks = tracks.filter { it.role == Track.TextRole.FORCED }
        refreshForcedTrack()
    }

    private fun refreshForcedTrack() {
        // When the audio track carries no forcedTrackId its language is used instead; with no
        // audio track selected the key is null and only a forced track whose language is null can
        // match.
        val selectedForcedTrackId = selectedAudioTrack?.forcedTrackId ?: selectedAudioTrack?.language
        // Stays null until updateForcedTracks has run, so an audio change arriving first emits
        // nothing beyond a null event at most.
        val forcedTrack = forcedTracks?.firstOrNull { it.language == selectedForcedTrackId }
        // Compares against the last emitted track so repeated audio or track-list updates that
        // resolve to the same forced track emit nothing.
        if (eventSubject.value?.track != forcedTrack) {
            eventSubject.onNext(ForcedTextTrackChangedEvent(forcedTrack))
        }
    }
}
