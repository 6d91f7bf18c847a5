/*
 * Forwards track changes from the text and audio track managers to the event publisher, and passes
 * user track choices back to those managers. During construction it registers itself as a
 * lifecycle observer and initializes both managers with notify = false. It then subscribes to each
 * manager's available-tracks and selected-track streams. Each emission becomes a typed change
 * event, and all four subscriptions are kept in compositeDisposable.
 */
package com.veltavo.player.tracks

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * This class is responsible to publish selected tracks.
 */
class TrackEventForwarder(
    private val eventPublisher: EventPublisher,
    private val textTrackManager: TrackManager,
    private val audioTrackManager: TrackManager,
    private val imageTrackManager: ImageTrackManager,
    lifecycleObserverManager: LifecycleObserversManager,
) : TrackSelectionCallback, PlayerLifecycleObserver {

    /**
     * Holds the four stream subscriptions made in init; the PlayerLifecycleObserver contract
     * requires this property.
     */
    override val compositeDisposable = CompositeDisposable()

    init {
        lifecycleObserverManager.registerObserver(this)
        // Both managers are initialized before any stream is subscribed to.
        textTrackManager.initialize(notify = false)
        audioTrackManager.initialize(notify = false)

        audioTrackManager.availableTracksObservable().subscribe { audioTracks ->
            publishAudioTracks(audioTracks as List<Track.AudioTrack>)
        }.addTo(compositeDisposable)

        audioTrackManager.selectedTrackObservable().subscribe { trackChange ->
            publishAudioSelection(trackChange)
        }.addTo(compositeDisposable)

        textTrackManager.selectedTrackObservable().subscribe { trackChange ->
            publishTextSelection(trackChange)
        }.addTo(compositeDisposable)

        textTrackManager.availableTracksObservable().subscribe { textTracks ->
            publishTextTracks(textTracks as List<Track.TextTrack>)
        }.addTo(compositeDisposable)
    }

    private fun publishAudioTracks(audioTracks: List<Track.AudioTrack>) {
        eventPublisher.publish(AvailableAudioTracksChangeEvent(audioTracks))
    }

    private fun publishAudioSelection(trackChange: TrackChange) {
        // The `as?` cast yields null when the change's track is not an audio track, so the event
        // carries null instead of throwing.
        eventPublisher.publish(
            SelectedAudioTrackChangeEvent(
                trackChange.track as? Track.AudioTrack,
                trackChange.isUserSelection,
            ),
        )
    }

    /**
     * As with audio, a track that is not a TextTrack becomes null in the published event.
     */
    private fun publishTextSelection(trackChange: TrackChange) {
        eventPublisher.publish(
            SelectedTextTrackChangeEvent(
                trackChange.track as? Track.TextTrack,
                trackChange.isUserSelection,
            ),
        )
    }

    private fun publishTextTracks(textTracks: List<Track.TextTrack>) {
        // Forced text tracks are left out of the published list. If every track is forced, an
        // empty list is published.
        eventPublisher.publish(
            AvailableTextTracksChangeEvent(
                textTracks.filter { it.role != Track.TextRole.FORCED },
            ),
        )
    }

    /**
     * Selections made through this callback are always passed with isUserSelection = true.
     */
    override fun selectAudioTrack(id: String) {
        audioTrackManager.selectTrack(id, isUserSelection = true)
    }

    /**
     * A null id is forwarded unchanged to the text manager.
     */
    override fun selectTextTrack(id: String?) {
        textTrackManager.selectTrack(id, isUserSelection = true)
    }
}
