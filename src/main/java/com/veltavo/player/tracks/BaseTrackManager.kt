/*
 * Tracks one track type's available tracks and selected-track state, taking them from the cast
 * session while casting and from ExoPlayer otherwise, and switching sources as cast sessions start
 * and end. Player events feed stream info whose periods, when present, limit which ExoPlayer
 * tracks are published and switch selection from language lists to a preferred track object. Each
 * non-empty track list emitted on tracksSubject triggers a best-match selection through
 * trackSelector. start must run before events arrive; release clears per-session fields and all
 * subscriptions.
 */
package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.exoplayer.PlayerTracksSource.TracksChangedEvent
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.Track.AudioTrack
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2.LanguageTrackSelection
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2.TrackObjectSelection
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

/**
 * Subclasses supply the type-specific hooks: period conversion, preferred ids, supplemental
 * properties, track construction and the cast-side streams.
 */
internal abstract class BaseTrackManager(
        val type: Track.TrackType,
        private val exoTrackReporterContract: PlayerTracksSource,
        private val castInteractor: CastInteractor,
        val trackSelector: TrackMatchingStrategy,
        private val trackSelectorWrapper: TrackSelectionController2,
        private val eventConsumer: PlayerEvents,
        open val playerUserPreferenceManager: PlayerUserPreferenceManager
) : TrackManager {

    private val logTag = this::class.java.simpleName

    /**
     * A BehaviorSubject keeps the last list, so findTrackById can read it synchronously through
     * value and late subscribers get the current tracks.
     */
    override val tracksSubject: BehaviorSubject<List<Track>> = BehaviorSubject.create()
    override val stateSubject: BehaviorSubject<TrackChange> = BehaviorSubject.create()
    val subscriptions = CompositeDisposable()
    /**
     * Local (ExoPlayer) and cast subscriptions are kept apart so each mode switch can drop the
     * other source's streams without touching the long-lived ones in subscriptions.
     */
    private val localSubscriptions = CompositeDisposable()
    private val castSubscriptions = CompositeDisposable()
    private var streamInfo: StreamInfo? = null
    private var periods: List<StreamInfoPeriod>? = null
    private var currentPeriod: StreamInfoPeriod? = null
    /**
     * Last ExoPlayer event is cached so publishTracks can be rerun when stream info changes
     * without waiting for a new event.
     */
    private var exoTracksEvent: TracksChangedEvent? = null
    private var selectionEnabled = false
    private var started = false
    /**
     * Multiview tag remembered from the last buildTrackSelection call that received one; later
     * calls without a tag reuse it. It is reset on every StreamLoadedEvent and on release.
     */
    private var savedTrackTag: String? = null

    open var playbackMode: TrackManager.Location = TrackManager.Location.LOCAL

    open fun isSelectionEnabled() = selectionEnabled

    fun isStarted() = started

    /**
     * A null streamInfo, or one without periods, leaves periods null, which makes every later
     * selection language-based and turns the preference session off.
     */
    fun setStreamInfo(streamInfo: StreamInfo?) {
        this.periods = streamInfo?.let { info ->
            info.periods?.map { period -> createStreamPeriod(period) }
        }
        this.streamInfo = streamInfo
        playerUserPreferenceManager.setSessionEnabled(hasStreamPeriods())
    }

    fun hasStreamPeriods(): Boolean = periods != null
    abstract fun createStreamPeriod(period: StreamInfo.Period): StreamInfoPeriod

    abstract fun supplementalProperties(): Map<String, String>

    abstract fun preferredTrackIds(): List<String>

    abstract fun isPreferredAvailable(): Boolean

    abstract fun shouldSelectBest(): Boolean

    abstract fun createTrack(id: String, label: String?, isDefault: Boolean,
                             additionalProperties: Map<String, String>): Track

    // additional properties with the PIR tag key renamed to the multiview track tag key
    fun Track.additionalProperties(): Map<String, String> = additionalProperties.mapKeys {
        // Only this one key is renamed; all other keys and every value pass through unchanged.
        if (it.key == PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY)
            URN_WBD_SUPPLEMENTAL_PROPERTY_MULTIVIEW_TRACK_TAG
        else it.key
    }

    abstract fun castLocationTracks(): Observable<List<CastTrack>>

    abstract fun castLocationSelectedTrack(): Observable<CastTrack>

    override fun start(isSelectionEnabled: Boolean) {
        started = true
        PsdkLogger.debug("TrackManager - Initializing $type track manager")
        selectionEnabled = isSelectionEnabled

        if (castInteractor.isCasting()) {
            startCastMode()
        } else startLocalMode()

        // Empty lists are skipped so no selection is attempted before any track is known.
        tracksSubject
                .filter { it.isNotEmpty() }
                .subscribe(::onTracksAvailable)
                .addTo(subscriptions)

        // start cast mode when a cast playback session starts
        castInteractor.observeCastEvents()
                .filter { it is CastEvent.CastPlaybackSessionStart }
                .subscribe { startCastMode() }
                .addTo(subscriptions)

        // on terminate cast it will go to local mode
        castInteractor.observeCastEvents()
                .filter { it is CastEvent.CastSessionTerminated }
                .subscribe { startLocalMode() }
                .addTo(subscriptions)

        // Primary stream info is stored without republishing, while a FALLBACK stream replaces the
        // stream info and immediately republishes using the cached ExoPlayer event.
        eventConsumer.playbackStateEventsObservable.subscribe { event: PlayerEvent ->
            when (event) {
                is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                    event.playable?.let {
                        setStreamInfo(getStreamInfo(it, StreamInfo.Type.PRIMARY))
                    }
                }
                is PlayerEvent.StreamLoadedEvent -> {
                    savedTrackTag = null
                    if (event.streamInfo.type === StreamInfo.Type.FALLBACK) {
                        setStreamInfo(event.streamInfo)
                        publishTracks()
                    }
                }
                else -> {
                }
            }
        }.addTo(subscriptions)
    }

    // obtain tracks from cast.
    open fun startCastMode() {
        // Clearing local subscriptions stops ExoPlayer events from overwriting the cast track list
        // while casting.
        localSubscriptions.clear()
        castSubscriptions.clear()

        playbackMode = TrackManager.Location.CAST
        castLocationTracks()
                .subscribe(::onCastTracksUpdated, ::onError)
                .addTo(castSubscriptions)

        castLocationSelectedTrack()
                .subscribe(::onCastSelectedTrackUpdated, ::onError)
                .addTo(castSubscriptions)

        PsdkLogger.debug("TrackManager -  $type mode changed to CAST - subscriptions: ${castSubscriptions.size()}")
    }

    // obtain tracks from exoplayer
    open fun startLocalMode() {
        castSubscriptions.clear()
        playbackMode = TrackManager.Location.LOCAL

        exoTrackReporterContract.observeTracks()
                .subscribe(::onExoPlayerTracksChanged, ::onError)
                .addTo(localSubscriptions)

        PsdkLogger.debug("TrackManager -  $type mode changed to LOCAL - subscriptions: ${localSubscriptions.size()}")

    }

    fun onCastTracksUpdated(tracks: List<CastTrack>) {
        // Cast tracks that fromCastTrack converts to null are dropped from the published list.
        val discoveryTracks = tracks.mapNotNull { Track.fromCastTrack(it, type) }
        PsdkLogger.debug("TrackManager - Cast $type tracks updated: $discoveryTracks")
        tracksSubject.onNext(discoveryTracks)
    }

    fun onCastSelectedTrackUpdated(track: CastTrack) {
        val selectedTrack = Track.fromCastTrack(track, type)
        // Used only in the log line; the possibly null converted track is published either way.
        val isTrackSelected = track != CastTrack.NONE
        PsdkLogger.debug("TrackManager - Cast selected track $type updated: $selectedTrack - enabled $isTrackSelected")
        stateSubject.publishTrackChange(selectedTrack, false)
    }

    fun onError(err: Throwable) =
            PsdkLogger.errorTaggedThrowable(logTag, err)

    fun onExoPlayerTracksChanged(tracksEvent: TracksChangedEvent) {
        this.exoTracksEvent = tracksEvent
        publishTracks()
    }

    fun onTracksAvailable(tracks: List<Track>) {
        PsdkLogger.debug("TrackManager - New $type tracks are available: $tracks")

        // When subclasses decline best selection, selectTrack is called with a null language.
        val bestMatch = if (shouldSelectBest()) {
            trackSelector.select(buildTrackSelection(tracks))
        } else null

        PsdkLogger.debug("TrackManager - Selecting best matching $type track: $bestMatch")
        selectTrack(bestMatch?.language, false)
    }

    fun buildTrackSelection(
            tracks: List<Track>,
            selectedTag: String? = null
    ): TrackSelection2 {
        val preferredIds = preferredTrackIds()
        val preferredAvailable = isPreferredAvailable()
        // Stream periods switch to object matching against one synthetic preferred track; without
        // them, matching uses the whole preferred id list as languages.
        return if (hasStreamPeriods()) {
            // Only the last preferred id is used; with ids ["en", "es"], the synthetic track gets
            // id "es".
            val preferred = preferredIds.lastOrNull()
            // A caller-supplied tag overrides the one in supplementalProperties and is saved;
            // without one, the saved tag is applied if present.
            val streamTag = supplementalProperties().toMutableMap().apply {
                selectedTag?.let {
                    put(URN_WBD_SUPPLEMENTAL_PROPERTY_MULTIVIEW_TRACK_TAG, it)
                    savedTrackTag = it
                } ?: savedTrackTag?.let {
                    put(URN_WBD_SUPPLEMENTAL_PROPERTY_MULTIVIEW_TRACK_TAG, it)
                }
            }
            TrackObjectSelection(
                    type = type,
                    availableTracks = tracks,
                    preferredTrack = preferred?.let {
                        // The synthetic track carries isPreferredAvailable as its default flag and
                        // the tagged supplemental properties, so the strategy can match on tag as
                        // well as id.
                        createTrack(id = preferred, label = "Saved User Preference",
                                isDefault = preferredAvailable,
                                additionalProperties = streamTag
                        )
                    }
            )
        } else {
            // Here isPreferredAvailable decides whether an accessibility track is preferred
            // instead.
            LanguageTrackSelection(
                    type = type,
                    availableTracks = tracks,
                    preferredLanguages = preferredIds,
                    preferAccessibilityTrack = preferredAvailable
            )
        }
    }

    /**
     * streamInfo and the cached ExoPlayer event are left in place, and both subjects keep their
     * last values.
     */
    open fun release() {
        PsdkLogger.debug("TrackManager - Releasing $type track manager")
        started = false
        periods = null
        currentPeriod = null
        savedTrackTag = null

        subscriptions.clear()
        localSubscriptions.clear()
        castSubscriptions.clear()
    }

    /**
     * Tracks carrying a multiview tag are searched first; the id doubles as the selected tag, so
     * it is also saved in savedTrackTag.
     */
    fun findTrackById(trackId: String): Track? {
        val matchTrack = tracksSubject.value?.filter {
            it.additionalProperties[URN_WBD_SUPPLEMENTAL_PROPERTY_MULTIVIEW_TRACK_TAG] != null
                    && it.language == trackId
        } ?: emptyList()
        // No tagged match falls back to the first track whose language equals the id; tagged
        // matches go through the selection strategy instead.
        return if (matchTrack.isEmpty()) tracksSubject?.value?.find { it.language == trackId }
        else trackSelector.select(buildTrackSelection(matchTrack, trackId))
    }

    fun publishTracks() {
        // Nothing is published until ExoPlayer has reported tracks at least once.
        val event = exoTracksEvent ?: return
        val currentPeriod = findCurrentPeriod(event)
        this.currentPeriod = currentPeriod

        // The current period's default track, or null when no period applies, is passed on as the
        // preference for this type.
        playerUserPreferenceManager.setTrackPreference(this.currentPeriod?.defaultTrack, type)

        val tracksMatchingSelectionCriteria = trackSelectorWrapper.getAvailableTracks(type, event.tracks, isSelectionEnabled())

        // When a current period is known, only the tracks it lists that ExoPlayer also reports are
        // published, in the period's order; audio tracks take their role from the matching
        // ExoPlayer track. Without a period, every track matching the selection criteria is
        // published.
        val availableTracks = currentPeriod?.tracks?.mapNotNull { communicated ->
            tracksMatchingSelectionCriteria.firstOrNull { it.isSameTrack(communicated) }?.let { matching ->
                if (communicated is AudioTrack) {
                    // Period tracks are otherwise published as communicated; only the audio role
                    // is taken from ExoPlayer's track when it has one.
                    communicated.copy(role = (matching as? AudioTrack)?.role ?: communicated.role)
                } else communicated
            }
        } ?: tracksMatchingSelectionCriteria.toList()

        PsdkLogger.debug("TrackManager - ExoPlayer $type tracks updated: $availableTracks")
        tracksSubject.onNext(availableTracks)

        // With stream periods the selected state is not published here; it follows from
        // onTracksAvailable instead.
        if (!hasStreamPeriods()) {
            val trackChange = trackSelectorWrapper.getDefaultTrack(type, event.tracks, isSelectionEnabled())
            PsdkLogger.debug("TrackManager - ExoPlayer selected track $type updated: $trackChange")
                stateSubject.publishTrackChange(trackChange, false)
        }
    }

    fun Track.isSameTrack(t: Track): Boolean {
        // An exact language match is tried before the simple-language-tag comparison.
        return this.matchesTrack(t, matchSimpleLanguageTag = false) || this.matchesTrack(t, matchSimpleLanguageTag = true)
    }

    fun findCurrentPeriod(event: TracksChangedEvent): StreamInfoPeriod? {
        // During ads no period applies, so publishTracks falls back to all tracks matching the
        // selection criteria.
        if (event.isInAd) return null
        // Live content resolves only when exactly one period exists; two periods give null and a
        // warning. Other content picks the first period whose half-open range holds the position:
        // with a 0..60000 ms period, position 60000 falls outside it.
        return if (streamInfo?.streamMode?.isLiveContent == true) {
            return periods.takeIf { it?.size == 1 }?.first().also {
                if (it == null) {
                    PsdkLogger.warnTagged(logTag,
                            "TrackManager - StreamInfoPeriods for live content is: ${periods?.size}")
                }

            }
        } else periods?.firstOrNull { event.contentPositionMs in it.startPositionMs until it.endPositionMs }
    }

    /**
     * Plain converted form of a stream info period, built by createStreamPeriod; a null tracks set
     * makes publishTracks use every matching ExoPlayer track.
     */
    data class StreamInfoPeriod(
            val startPositionMs: Long,
            val endPositionMs: Long,
            val defaultTrack: Track?,
            val tracks: Set<Track>?
    )

    companion object {
        /**
         * Key under which track additional properties carry the tag before additionalProperties()
         * renames it.
         */
        private const val PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY =
                "PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"
        /**
         * Key shared by supplemental properties, synthetic preferred tracks and findTrackById's
         * tagged-track filter.
         */
        internal const val URN_WBD_SUPPLEMENTAL_PROPERTY_MULTIVIEW_TRACK_TAG =
                "urn:wbd:supplemental-property:multiview:track-tag"
    }
}
