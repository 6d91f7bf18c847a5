/*
 * Turns the cast interactor's internal streams into the simpler session, player and track events
 * this consumer exposes. The constructor subscribes to cast state and cast events. Cast states
 * become session state events, and cast events are translated on the main thread into remote
 * player events, with buffering state, last position and duration tracked between them. A playback
 * session start resubscribes to the track, skip and up-next streams, while session termination
 * drops only the track subscriptions. Every output is a BehaviorSubject exposed through hide(), so
 * subscribers get the latest value but cannot push their own.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.CastAvailableAudioTracksChangeEvent
import com.veltavo.player.cast.CastAvailableTextTracksChangeEvent
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.CastRemotePlayerEvent
import com.veltavo.player.cast.CastSelectedAudioTrackChangeEvent
import com.veltavo.player.cast.CastSelectedTextTrackChangeEvent
import com.veltavo.player.cast.CastSkipEvent
import com.veltavo.player.cast.CastUpNextEvent
import com.veltavo.player.cast.SessionStateEvent
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.tracks.Track

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

/**
 * Both interactor subscriptions start in init, so cast state and cast events are observed from the
 * moment the bus is constructed.
 */
class RemotePlayerEventBus(
    private val castInteractor: CastInteractor
) : CastEventConsumer {

    // # MARK - Composite Dispose Bags
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the four audio and caption track subscriptions; it is cleared on each playback session
     * start, on session termination and in destroy.
     */
    private val castTrackEventDisposable = CompositeDisposable()
    /**
     * Holds the skip and up-next subscriptions, so they are replaced on each playback session start.
     */
    private val castSessionEventDisposable = CompositeDisposable()

    /**
     * Stays null until updateContentMetadata is called; whatever value is held when a playback
     * session start arrives is attached to that start event.
     */
    private var contentMetadata : ContentMetadata? = null

    /**
     * Set by buffering or loading events, so the next paused or playing event emits
     * CastRemoteBufferingEnd once before its own event; read and written only inside the
     * main-thread cast event subscriber.
     */
    private var isBuffering : Boolean = false

    private val noOp = {}

    /**
     * Starts at 0 and is overwritten by every position update, including updates with zero or
     * negative positions.
     */
    internal var lastReportedPositionMs: Long = 0
        private set

    // # MARK - Session Events
    private val sessionStatePublisher = BehaviorSubject.createDefault<SessionStateEvent>(SessionStateEvent.NoDevicesAvailable())
    override val sessionStateObservable: Observable<SessionStateEvent> = sessionStatePublisher.hide()

    // # MARK - Remote Player Events
    private val castRemotePlayerEventSubject = BehaviorSubject.create<CastRemotePlayerEvent>()
    /**
     * Last duration emitted; starting at 0 means the first positive duration reported is always
     * emitted.
     */
    private var durationMs : Long = 0

    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent> = castRemotePlayerEventSubject.hide()

    // # MARK - Track Observables
    private val castAvailableAudioTracksSubject = BehaviorSubject.create<CastAvailableAudioTracksChangeEvent>()
    override val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent> = castAvailableAudioTracksSubject.hide()

    private val castAvailableTextTracksSubject = BehaviorSubject.create<CastAvailableTextTracksChangeEvent>()
    override val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent> = castAvailableTextTracksSubject.hide()

    private val castSelectedTextTrackChangeSubject = BehaviorSubject.create<CastSelectedTextTrackChangeEvent>()
    override val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent> = castSelectedTextTrackChangeSubject.hide()

    private val castSkipEventSubject = BehaviorSubject.create<CastSkipEvent>()
    private val castSkipEventObservable: Observable<CastSkipEvent> = castSkipEventSubject.hide()

    private val castUpNextSubject = BehaviorSubject.create<CastUpNextEvent>()
    private val castUpNextEventObservable: Observable<CastUpNextEvent> = castUpNextSubject.hide()

    /**
     * Carries no data, only the fact that up-next was cancelled.
     */
    private val castCancelUpNextSubject = BehaviorSubject.create<Unit>()
    private val castCancelUpNextEventObservable: Observable<Unit> = castCancelUpNextSubject.hide()

    private val castSelectedAudioTrackChangeSubject = BehaviorSubject.create<CastSelectedAudioTrackChangeEvent>()
    override val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent> = castSelectedAudioTrackChangeSubject.hide()

    init {
        /* This block handles mapping the composite cast states to the simpler SessionStateEvents that
         * are exposed to mobile apps. */
        castInteractor
            .observeCastState()
            .distinctUntilChanged()
            .map {
                // Unknown and NoDevices both map to NoDevicesAvailable; distinctUntilChanged runs
                // before this map, so Unknown followed by NoDevices still emits two
                // NoDevicesAvailable events. The when has no else branch, so any new CastState
                // value needs its own branch here.
                when (it) {
                    CastState.Unknown, CastState.NoDevices -> SessionStateEvent.NoDevicesAvailable()
                    CastState.NotConnected -> SessionStateEvent.NotConnected()
                    CastState.Connecting -> SessionStateEvent.Connecting()
                    CastState.Connected -> SessionStateEvent.Connected()
                }
            }
            .subscribe(
                { sessionStatePublisher.onNext(it) },
                { sessionStatePublisher.onError(it) },
                { sessionStatePublisher.onComplete() }
            )
            .addTo(compositeDisposable)

        /* # MARK - mapping CastEvent to CastRemotePlayerEvent
           * This block unpacks the internal cast event stream and transforms it into the simple cast
           * events that are exposed to mobile apps. */
        castInteractor
            .observeCastEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe() { it ->

                when (it) {
                    is CastEvent.CastSessionStarted -> castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteSessionStarted(it.deviceName))
                    is CastEvent.CastPlaybackSessionStart -> {
                        // Track subscriptions from any earlier playback session are dropped before
                        // a new set is added.
                        clearCastTrackEvents()
                        // Clearing disposes only the subscriptions; the track subjects keep
                        // replaying the earlier session's values until the new streams emit.
                        observeCastTrackEvents()
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackSessionStart(it.deviceName, contentMetadata))
                        // Skip and up-next subscriptions go into castSessionEventDisposable, not
                        // castTrackEventDisposable, so session termination does not remove them;
                        // each playback session start replaces the earlier subscriptions.
                        castSessionEventDisposable.clear()
                        observeCastSkipEvent()
                        observeCastUpNextEvent()
                    }
                    is CastEvent.CastSessionTerminated -> {
                        // isBuffering, durationMs and lastReportedPositionMs keep their values
                        // across termination, so a later session that reports the same duration as
                        // the last one emits no duration event.
                        clearCastTrackEvents()
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteSessionTerminated(it.lastCastPositionMs))
                    }
                    is CastEvent.CastPlaybackPaused -> {
                        // Buffering end is emitted before the paused event so that listeners see
                        // buffering close first.
                        if (isBuffering) {
                            isBuffering = false
                            castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingEnd)
                        }
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePaused)
                    }
                    is CastEvent.CastPlaybackPlaying -> {
                        if (isBuffering) {
                            isBuffering = false
                            castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingEnd)
                        }
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaying)
                    }
                    is CastEvent.CastPlaybackBuffering -> {
                        // Buffering and loading both emit CastRemoteBufferingStart; repeated
                        // buffering events each emit a start, but only one end follows on the next
                        // paused or playing event.
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingStart)
                        isBuffering = true
                    }
                    is CastEvent.CastPlaybackLoading -> {
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemoteBufferingStart)
                        isBuffering = true
                    }
                    is CastEvent.CastPlaybackPositionUpdated -> {
                        lastReportedPositionMs = it.positionMs
                        // For example, positionMs 42000 gives seekableStart and seekableEnd of
                        // 42000 with a timeshiftable duration of 0, while a position of 0 or below
                        // gives -1 for both. A progress event is emitted on every update, even
                        // when the position has not changed.
                        val seekableStart = if (it.positionMs > 0) it.positionMs else -1L
                        val seekableEnd = seekableStart
                        val timeshiftableDuration = 0L
                        castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackProgress(seekableStart, seekableEnd, timeshiftableDuration))

                        // Example: stored 0 and a reported 3600000 differ and are positive, so
                        // 3600000 is stored and emitted. Later updates with 3600000 emit nothing,
                        // and a later 0 differs but fails the inner check, so 3600000 is kept.
                        if (durationMs != it.durationMs) {
                            if (it.durationMs > 0) {
                                durationMs = it.durationMs
                                castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackDuration(it.durationMs))
                            }
                        }
                    }
                    is CastEvent.CastPlaybackCompleted -> castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlaybackCompleted)
                    is CastEvent.CastIdleFinished -> castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlayerIdle)
                    is CastEvent.CastReceiverError -> castRemotePlayerEventSubject.onNext(CastRemotePlayerEvent.CastRemotePlayerError)
                    else -> noOp
                }
            }.addTo(compositeDisposable)
    }

    // # MARK - Cast Track Events
    private fun clearCastTrackEvents() {
        // clear() disposes the held subscriptions but leaves the container usable, unlike
        // dispose(), so observeCastTrackEvents can add to it again.
        castTrackEventDisposable.clear()
    }

    private fun observeCastSkipEvent() {
        // There is no observeOn here, so skip events are pushed on whatever thread the interactor
        // emits them.
        castInteractor.observeCastSkipData.subscribe { castSkipData ->
            castSkipEventSubject.onNext(CastSkipEvent(castSkipData))
        }.addTo(castSessionEventDisposable)
    }

    private fun observeCastTrackEvents() {

        castInteractor
            .observeAvailableAudioTracks
            .subscribe { castTracks ->
                val tracks = mutableListOf<Track>()
                // Tracks whose conversion returns null are dropped, and filterIsInstance then
                // keeps only AudioTrack results; an empty input still emits an event with an empty
                // list.
                for (track in castTracks) {
                    Track.fromCastTrack(track, Track.TrackType.AUDIO)?.let { tracks.add(it) }
                }
                CLogger.d("Available cast audio tracks: $tracks")
                castAvailableAudioTracksSubject.onNext(CastAvailableAudioTracksChangeEvent(tracks.filterIsInstance<Track.AudioTrack>()))
            }
            .addTo(castTrackEventDisposable)

        castInteractor
            .observeCurrentAudioTrack
            .subscribe { castTrack: CastTrack ->
                val track = Track.fromCastTrack(castTrack, Track.TrackType.AUDIO) as Track.AudioTrack?
                CLogger.d("Cast selected audio track: $track")
                // The event can carry null when the conversion yields null.
                castSelectedAudioTrackChangeSubject.onNext(CastSelectedAudioTrackChangeEvent(track))
            }
            .addTo(castTrackEventDisposable)

        castInteractor
            .observeAvailableCaptionTracks
            .subscribe { tracks ->
                val textTracks = mutableListOf<Track>()
                for (track in tracks) {
                    // Same filtering as the audio list, but converting as CAPTION and keeping only
                    // TextTrack results.
                    Track.fromCastTrack(track, Track.TrackType.CAPTION)?.let{ textTracks.add(it) }
                }
                CLogger.d("Available cast text tracks: $textTracks")
                castAvailableTextTracksSubject.onNext(CastAvailableTextTracksChangeEvent(textTracks.filterIsInstance<Track.TextTrack>()))
            }
            .addTo(castTrackEventDisposable)

        castInteractor
            .observeSelectedCaptionTrack
            .subscribe { textTrack : CastTrack ->
                val captionTrack = Track.fromCastTrack(textTrack, Track.TrackType.CAPTION) as Track.TextTrack?
                CLogger.d("Cast selected text track: $captionTrack")
                // As with audio, a null conversion result is passed on as a null selected text
                // track.
                castSelectedTextTrackChangeSubject.onNext(CastSelectedTextTrackChangeEvent(captionTrack))
            }
            .addTo(castTrackEventDisposable)
    }

    private fun observeCastUpNextEvent() {
        castInteractor
            .observeCastUpNextData
            .subscribe { castUpNextData ->
                castUpNextSubject.onNext(CastUpNextEvent(castUpNextData))
            }
            .addTo(castSessionEventDisposable)

        castInteractor
            .observeCastCancelUpNext
            .subscribe {
                // Each cancel signal emits Unit, and the subject replays the last one to any later
                // subscriber.
                castCancelUpNextSubject.onNext(Unit)
            }
            .addTo(castSessionEventDisposable)
    }

    /**
     * Track subscriptions are disposed before the long-lived ones; the session state subscription
     * made in init is held in compositeDisposable.
     */
    fun destroy() {
        castTrackEventDisposable.clear()
        castSessionEventDisposable.clear()
        // Clearing stops further values, but none of the subjects is completed here, so downstream
        // subscribers receive no completion signal.
        compositeDisposable.clear()
    }

    internal fun updateContentMetadata(contentMetadata: ContentMetadata) {
        // Only stores the value; it is read at the next playback session start, so an update made
        // after that start does not change the event already emitted.
        this.contentMetadata = contentMetadata
    }
}
