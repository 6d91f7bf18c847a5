/*
 * Keeps the list of available tracks, the selected track and its enabled state for one track type
 * in three behavior subjects, filling them from either the local ExoPlayer or a Cast session. The
 * first setUseHlsManifestLabels call starts everything. It subscribes to the source that matches
 * the current casting state, auto-selects a best track whenever a non-empty list arrives in local
 * mode, and follows Cast session start and end to swap sources. switchToLocal and switchToCast
 * each clear the other source's subscriptions, so only one source feeds the subjects. Subclasses
 * supply the source streams and apply a selection to the player or receiver.
 */
package com.veltavo.tracks

import com.veltavo.cast.CastManager2
import com.veltavo.cast.CastDataSource.CastData
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.tracks.Track.TrackType
import com.veltavo.tracks.TrackSelectionService.TrackSource
import com.veltavo.utils.addToComposite
import com.veltavo.utils.emitIfChanged
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.core.TrackChange
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseTrackManager(
    protected val type: TrackType,
    protected val castManager: CastManager2,
    protected val trackSelector: TrackSelector,
    protected val trackSelectorWrapper: TrackController,
    protected val trackHelper: TrackFactory
) : TrackSelectionService {

    private val logTag = this::class.java.simpleName

    /**
     * Set by the first setUseHlsManifestLabels call and cleared by release; while it is true,
     * further calls to that method do nothing.
     */
    private var initialized: Boolean = false
    /**
     * Decides whether selectTrack forwards to selectLocalTrack or selectCastTrack, and gates
     * automatic selection in hasTracksAndNotCast.
     */
    open var playbackMode: TrackSource = TrackSource.LOCAL
    private var useHlsManifestLabels = false
    private var manifestLanguages: List<String> = emptyList()

    /**
     * Handed to trackSelector.setEnabledState before every automatic selection in
     * onTracksAvailable.
     */
    private var lastEnabled: Boolean? = null

    /**
     * Subscriptions that last across source switches and are dropped only by release.
     */
    private val lifecycleSubscriptions = CompositeDisposable()

    /**
     * Behavior subjects replay their latest value to each new subscriber, so a view that attaches
     * later still sees the current tracks, selection and enabled state.
     */
    private val availableTracks = BehaviorSubject.create<List<Track>>()
    private val selectedTrack = BehaviorSubject.create<TrackChange<Track>>()
    private val enabledSubject = BehaviorSubject.create<TrackChange<Boolean>>()

    /**
     * Hold the subscriptions of the active source; clear keeps each composite reusable, so a later
     * switch can add to it again.
     */
    private val localSubscriptions = CompositeDisposable()
    private val castSubscriptions = CompositeDisposable()

    internal fun isInitialized() = initialized

    override fun getTracksSubject(): BehaviorSubject<List<Track>> = availableTracks

    override fun getSelectedTrackSubject(): BehaviorSubject<TrackChange<Track>> = selectedTrack

    /**
     * Null until the selected-track subject has received a value.
     */
    internal fun getCurrentTrack(): Track? = getSelectedTrackSubject().value?.value

    override fun isEnabled(): BehaviorSubject<TrackChange<Boolean>> = enabledSubject

    internal fun getEnabledValue() = isEnabled().value?.value

    open fun getManifestLanguages(): List<String> = manifestLanguages

    open fun getUseHlsManifestLabels() = useHlsManifestLabels

    /**
     * Apply a selection to the receiver or player; selectTrack calls these only after it has
     * updated the subjects.
     */
    protected abstract fun selectCastTrack(track: Track, enabled: Boolean)

    protected abstract fun selectLocalTrack(track: Track, enabled: Boolean)

    /**
     * Source streams; an error is only logged through onError and ends that one subscription.
     */
    protected abstract fun observeExoPlayerSelectedTracks(): Observable<TrackSelectionArray>

    protected abstract fun observeExoPlayerTracks(): Observable<TrackGroupArray>

    protected abstract fun observeCastSelectedTrack(): Observable<CastTrack>

    protected abstract fun observeCastTracks(): Observable<List<CastTrack>>

    /**
     * Uses clear rather than dispose so the composites stay usable, and resets initialized so the
     * next setUseHlsManifestLabels call sets the manager up again.
     */
    open fun release() {
        DiscoLogger.debug("TrackManager - Releasing $type track manager")
        initialized = false
        lifecycleSubscriptions.clear()
        localSubscriptions.clear()
        castSubscriptions.clear()
    }

    open fun switchToLocal() {
        castSubscriptions.clear()
        playbackMode = TrackSource.LOCAL
        // Both ExoPlayer streams go into localSubscriptions, so the next switchToCast cancels them
        // together.
        observeExoPlayerSelectedTracks().subscribe(
            { trackSelection -> onExoPlayerSelectedTrackUpdated(trackSelection) },
            { error -> onError(error) }
        ).addToComposite(localSubscriptions)
        observeExoPlayerTracks().subscribe(
            { trackGroup -> onExoPlayerTracksUpdated(trackGroup) },
            { error -> onError(error) }
        ).addToComposite(localSubscriptions)
        DiscoLogger.debug("TrackManager -  $type mode changed to LOCAL - subscriptions: ${localSubscriptions.size()}")
    }

    open fun switchToCast() {
        localSubscriptions.clear()
        playbackMode = TrackSource.CAST
        observeCastTracks().subscribe(
            { castTracks -> onCastTracksUpdated(castTracks) },
            { error -> onError(error) }
        ).addToComposite(castSubscriptions)
        observeCastSelectedTrack().subscribe(
            { castTrack -> onCastSelectedTrackUpdated(castTrack) },
            { error -> onError(error) }
        ).addToComposite(castSubscriptions)
        DiscoLogger.debug("TrackManager -  $type mode changed to CAST - subscriptions: ${castSubscriptions.size()}")
    }

    /**
     * Doubles as one-time setup: the flag is stored only on the first call after construction or
     * release, and later calls return early and keep the earlier value.
     */
    override fun setUseHlsManifestLabels(useHlsManifestLabels: Boolean) {
        if (initialized) {
            return
        }

        initialized = true
        DiscoLogger.debug("TrackManager - Initializing $type track manager")

        this.useHlsManifestLabels = useHlsManifestLabels
        // Picks the starting source from the current casting state; later changes arrive through
        // the session observers below.
        if (castManager.isCasting()) {
            switchToCast()
        } else {
            switchToLocal()
        }

        // The filter runs on each emission, so an empty list, or a list that arrives while in CAST
        // mode, triggers no automatic selection.
        getTracksSubject()
            .filter { hasTracksAndNotCast(it) }
            .subscribe { tracks -> onTracksAvailable(tracks) }
            .addToComposite(lifecycleSubscriptions)

        castManager.observeSessionStart()
            .subscribe { castData -> onCastPlaybackStarted(castData) }
            .addToComposite(lifecycleSubscriptions)

        castManager.observeSessionTerminated()
            .subscribe { castData -> onCastPlaybackStopped(castData) }
            .addToComposite(lifecycleSubscriptions)
    }

    private fun hasTracksAndNotCast(tracks: List<Track>): Boolean {
        return tracks.isNotEmpty() && playbackMode != TrackSource.CAST
    }

    /**
     * Pushes the manifest languages and lastEnabled into trackSelector before asking it for the
     * best track. It then selects that track as a non-user choice with the current enabled value,
     * using false when none has been emitted yet.
     */
    internal fun onTracksAvailable(tracks: List<Track>) {
        DiscoLogger.debug("TrackManager - New $type tracks are available: $tracks")
        trackSelector.setManifestLanguages(getManifestLanguages())
        trackSelector.setEnabledState(lastEnabled)
        val selectedTrack = trackSelector.selectBestTrack(tracks, type)
        DiscoLogger.debug("TrackManager - Selecting best matching $type track: $selectedTrack - enabled: ${isEnabled().value}")
        selectTrack(
            track = selectedTrack,
            enabled = isEnabled().value?.value ?: false,
            isUserSelection = false
        )
    }

    override fun observeSelectedTrack(): Observable<TrackChange<Track>> {
        return getSelectedTrackSubject()
    }

    override fun selectTrack(track: Track, enabled: Boolean, isUserSelection: Boolean) {
        DiscoLogger.debug("TrackManager - Selecting $track, enabled $enabled")
        // Skips the update when nothing would change. A missing enabled value counts as false:
        // with track A selected and no enabled value, selectTrack(A, false) returns here while
        // selectTrack(A, true) goes on.
        if (track == getCurrentTrack() && enabled == (getEnabledValue() == true)) {
            return
        }

        // The subjects are updated before the selection reaches the player or receiver.
        getSelectedTrackSubject().onNext(TrackChange(track, isUserSelection))
        isEnabled().onNext(TrackChange(enabled, isUserSelection))

        // Only user choices are saved, so automatic picks from onTracksAvailable never overwrite a
        // stored preference.
        if (isUserSelection) {
            trackSelector.saveTrackSelection(type, track)
        }

        when (playbackMode) {
            TrackSource.LOCAL -> selectLocalTrack(track, enabled)
            TrackSource.CAST -> selectCastTrack(track, enabled)
            else -> {}
        }
    }

    /**
     * Maps ExoPlayer's selection back to a Track of this type and feeds it to the selected-track
     * subject; the enabled subject is left untouched.
     */
    internal fun onExoPlayerSelectedTrackUpdated(trackSelectionArray: TrackSelectionArray) {
        val currentTrack = trackSelectorWrapper.getSelectedTrack(
            type,
            trackSelectionArray,
            getUseHlsManifestLabels()
        )
        DiscoLogger.debug("TrackManager - ExoPlayer selected track $type updated: $currentTrack")
        emitIfChanged(
            subject = getSelectedTrackSubject(),
            value = currentTrack,
            checkEnabled = false
        )
    }

    internal fun onExoPlayerTracksUpdated(trackGroupArray: TrackGroupArray) {
        // The list comes from trackSelectorWrapper.getTracks for this type, and emitting it
        // reaches the filter set up in setUseHlsManifestLabels.
        val tracks = trackSelectorWrapper.getTracks(type, getUseHlsManifestLabels())
        DiscoLogger.debug("TrackManager - ExoPlayer $type tracks updated: $tracks")
        getTracksSubject().onNext(tracks)
    }

    internal fun onCastSelectedTrackUpdated(track: CastTrack) {
        val newTrack = trackHelper.toTrack(track, type)
        // A CastTrack.NONE selection is treated as disabled and any other value as enabled.
        val enabledState = track != CastTrack.NONE
        DiscoLogger.debug("TrackManager - Cast selected track $type updated: $newTrack - enabled $enabledState")

        // The audio language hint is set at most once: only in the audio manager, only while no
        // hint exists, and only when the cast track maps to a Track.
        if (type == TrackType.AUDIO && castManager.getAudioLanguageHint() == null && newTrack != null) {
            castManager.setAudioLanguageHint(newTrack.languageCode)
        }

        emitIfChanged(getSelectedTrackSubject(), newTrack, checkEnabled = false)
        emitIfChanged(isEnabled(), enabledState, checkEnabled = false)
    }

    internal fun onCastTracksUpdated(list: List<CastTrack>) {
        // mapNotNull drops cast tracks that trackHelper cannot turn into a Track of this type; for
        // example, three cast tracks with one unmappable give a list of two.
        val tracksList = list.mapNotNull { castTrack -> trackHelper.toTrack(castTrack, type) }
        DiscoLogger.debug("TrackManager - Cast $type tracks updated: $tracksList")
        getTracksSubject().onNext(tracksList)
    }

    /**
     * Session events only swap the source; castData is not read.
     */
    private fun onCastPlaybackStarted(castData: CastData) {
        switchToCast()
    }

    private fun onCastPlaybackStopped(castData: CastData) {
        switchToLocal()
    }

    /**
     * Tagged with the runtime subclass name held in logTag.
     */
    private fun onError(error: Throwable) {
        DiscoLogger.errorTaggedThrowable(logTag, error)
    }
}
