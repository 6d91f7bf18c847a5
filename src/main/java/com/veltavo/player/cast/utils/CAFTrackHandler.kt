/*
 * Keeps the Cast receiver's tracks of one kind (audio or text) in step with this player and lets
 * callers switch between them. On construction it subscribes to the status handler's streams. A
 * metadata change rebuilds the mapped CastTrack list in tracksPublisher, a status change works out
 * again which published track is active, and a Loading event empties both publishers.
 * setActiveTrack swaps this kind's active id on the RemoteMediaClient, and it waits on
 * castEventsCoordinator while the receiver has no tracks. lastFilteredTracks and lastActiveTracks
 * hold the previous state so that repeated events with identical data are skipped, and clear()
 * disposes every subscription.
 */
package com.veltavo.player.cast.utils

import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.receiver.RemotePlayerEvent
import com.veltavo.player.cast.receiver.RemotePlayerStatus
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

/**
 * trackType is fixed per instance and decides which MediaTrack type is filtered and which role
 * rules apply, so handling the other kind needs a separate instance.
 */
class CAFTrackHandler(
    private val sessionManager: SessionManager,
    private val castEventsCoordinator: CastEventsCoordinator,
    private val statusHandler: RemotePlayerStatusHandler,
    private val schedulerProvider: SchedulerProvider,
    private val trackType: TrackType
) : TrackHandlerBase {

    private val logTag = CAFTrackHandler::class.java.simpleName

    private val compositeDisposable = CompositeDisposable()

    /**
     * As a BehaviorSubject it replays the latest list to new subscribers, and it is reset to an
     * empty list on every Loading event.
     */
    override val tracksPublisher: BehaviorSubject<List<CastTrack>>
        = BehaviorSubject.create()

    override val selectedTrackPublisher: BehaviorSubject<CastTrack>
        = BehaviorSubject.create()

    /**
     * Holds the active ids last handled by onStatusUpdated, compared by content so that repeated
     * status events with the same ids do nothing.
     */
    private var lastActiveTracks
        : LongArray
        = longArrayOf()

    /**
     * Holds the filtered list last handled by updateTracks; setting it to empty makes the next
     * metadata event rebuild the tracks even when nothing changed.
     */
    private var lastFilteredTracks
        : List<MediaTrack>
        = emptyList()

    /**
     * Only written from non-NONE emissions in start(), so it keeps the last real selection after a
     * reset or Loading publishes NONE.
     */
    override var lastSelectedTrack = CastTrack.NONE

    private fun verifyAudioMediaTrack(
        track: MediaTrack,
        languageCode: String?,
        role: CastTrack.Role
    ) : Boolean {
        // Language is compared exactly, null included: an "en" track with ROLE_ALTERNATE matches
        // ("en", DESCRIPTIVE_AUDIO) but not ("en", ORIGINAL).
        return (track.language == languageCode && role == getAudioTrackRole(track))
    }

    private fun changeTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        //Create a collection of tracks which doesn't destroy existing active tracks
        val updatedTracks = activeTracks.filter { !filteredMediaTracks.map { it.id }.contains(it) }.toMutableList()

        //Resolve media track by language code and role and if it is found add it
        resolveMediaTrack(languageCode, role)?.let {
            // If resolveMediaTrack finds no match or several matches, nothing is added and this
            // kind ends up switched off.
            updatedTracks.add(it.id)
        }

        //Update the Cast SDK
        client?.setActiveMediaTracks(updatedTracks.toLongArray())

        // Looks up the published CastTrack list rather than the media tracks, so a track dropped
        // by getTracks for lacking a language resolves to NONE.
        val newTrack
            = resolveCastTrack(languageCode, role, additionalProperties)

        //Notify the newly selected track
        selectedTrackPublisher.onNext(
            newTrack ?: CastTrack.NONE
        )
    }

    //Reduces tracks dependently to type
    private fun filterMediaTracks(track: MediaTrack) : Boolean {
        return when (trackType) {
            TrackType.AUDIO_TRACK_TYPE -> {
                track.type == MediaTrack.TYPE_AUDIO
            }
            TrackType.TEXT_TRACK_TYPE -> {
                track.type == MediaTrack.TYPE_TEXT
            }
        }
    }

    private fun getAudioTrackRole(track: MediaTrack) : CastTrack.Role {
        return with(track) {
            when {
                // Any one of the three checks makes the track descriptive; every other audio track
                // counts as ORIGINAL.
                subtype == MediaTrack.SUBTYPE_DESCRIPTIONS ||
                roles?.contains(MediaTrack.ROLE_ALTERNATE) == true ||
                roles?.contains(MediaTrack.ROLE_DESCRIPTION) == true -> {
                    CastTrack.Role.DESCRIPTIVE_AUDIO
                }
                else -> {
                    CastTrack.Role.ORIGINAL
                }
            }
        }
    }

    /**
     * Null when no track of this kind is active, and also when more than one is.
     */
    internal val activeFilteredTrack: MediaTrack?
        get() = filteredMediaTracks.singleOrNull {activeTracks.contains(it.id)}

    internal val activeTracks: LongArray
        get() {
            // A missing session or an IllegalStateException from the client both give an empty
            // array, so callers never see null.
            return try {
                client?.mediaStatus?.activeTrackIds ?: longArrayOf()
            }
            catch (e: IllegalStateException) {
                longArrayOf()
            }
        }

    internal val client: RemoteMediaClient?
        get() {
            return sessionManager.currentCastSession?.remoteMediaClient
        }

    internal val filteredMediaTracks: List<MediaTrack>
        get() {
            return try {
                client?.mediaInfo?.mediaTracks
                    ?.filter { filterMediaTracks(track = it) }
                    ?: emptyList()
            }
            catch (e: IllegalStateException) {
                emptyList()
            }
        }

    init {
        this.start()
    }

    /**
     * Names the language in that language itself and capitalises the first letter, e.g. "fr" gives
     * "français", which becomes "Français".
     */
    internal fun getLanguageName(languageCode: String) : String {
        val locale = Locale.forLanguageTag(languageCode)
        return locale.getDisplayName(locale).lowercase(
            Locale.getDefault()
        ).replaceFirstChar {
            if (it.isLowerCase()) {
                it.titlecase(
                    Locale.getDefault()
                )
            } else {
                it.toString()
            }
        }
    }

    private fun getTextTrackRole(track: MediaTrack): CastTrack.Role {
        return with(track) {
            when {
                // Caption checks come first, so a track with the captions subtype and a
                // forced-subtitle role is classed as CLOSED_CAPTION.
                subtype == MediaTrack.SUBTYPE_CAPTIONS ||
                isCaptionContentType(track) ||
                roles?.contains(MediaTrack.ROLE_CAPTION) == true -> {
                    CastTrack.Role.CLOSED_CAPTION
                }

                roles?.contains(MediaTrack.ROLE_FORCED_SUBTITLE) == true -> {
                    CastTrack.Role.FORCED
                }

                else -> {
                    CastTrack.Role.SUBTITLE
                }
            }
        }
    }

    private fun getTrackRole(trackType: TrackType, track: MediaTrack): CastTrack.Role {
        return when (trackType) {
            TrackType.AUDIO_TRACK_TYPE -> {
                getAudioTrackRole(track)
            }
            TrackType.TEXT_TRACK_TYPE -> {
                getTextTrackRole(track)
            }
        }
    }

    private fun getTracks(filteredMediaTracks: List<MediaTrack>): List<CastTrack> {
        // Tracks with a null or empty language are never published, though resolveMediaTrack still
        // considers them.
        return filteredMediaTracks
            .filter { track -> track.language.isNotNullOrEmpty() }
            .map { track -> mapMediaTrack(track) }
    }

    private fun isCaptionContentType(track: MediaTrack) : Boolean {
        return (
            track.contentType.equals("application/cea-608") ||
                track.contentType.equals("application/cea-708")
                )
    }

    private fun mapMediaTrack(track: MediaTrack): CastTrack {
        // The track's own name wins over the derived one; additionalProperties is empty, so
        // resolveCastTrack matches only callers whose tag key is also absent.
        return CastTrack(
            languageCode = track.language ?: "",
            languageName = track.name ?: getLanguageName(track.language ?: ""),
            role = getTrackRole(trackType, track),
            additionalProperties = mapOf(),
            ""
        )
    }

    override fun clear() {
        compositeDisposable.clear()
    }

    private fun onError(throwable: Throwable) {
        CLogger.e(logTag, throwable)
    }

    private fun onMetadataUpdated() {
        // Make sure we do not process the same set of tracks again
        try {
            // List equality compares the MediaTrack elements in order, so a reordered list counts
            // as a change.
            if (lastFilteredTracks == filteredMediaTracks) {
                return
            }

            this.updateTracks()
        }
        catch (e: Throwable) {
            // Force update the next metadata event
            lastFilteredTracks = emptyList()
            CLogger.d(e)
        }
    }

    private fun onStatusUpdated() {
        CLogger.d("CAFTrackHandler [CAST] Receiver status updated")

        // Make sure we do not process the same set of tracks again
        if (lastActiveTracks.contentEquals(activeTracks)) {
            return
        }

        CLogger.d("CAFTrackHandler [CAST] Active tracks changed from [${lastActiveTracks.joinToString()}] to [${activeTracks.joinToString()}]")

        // Update active tracks
        lastActiveTracks = activeTracks

        // Picks the first published track whose language and role match the single active media
        // track, or NONE when there is no such track.
        val activeTrack = tracksPublisher
            .value ?.firstOrNull { track ->
                activeFilteredTrack?.let {
                    verifyMediaTrack(
                        track = it,
                        languageCode = track.languageCode,
                        role = track.role
                    )
                } ?: false
            } ?: CastTrack.NONE

        // Notify track selected
        selectedTrackPublisher.onNext(activeTrack)
    }

    internal fun resolveCastTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): CastTrack? {
        // singleOrNull: two published tracks with the same language, role and tag give null, which
        // callers publish as NONE.
        return tracksPublisher.value?.singleOrNull {
            (it.languageCode == languageCode
            && it.role == role
            && it.additionalProperties["PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"] == additionalProperties["PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"])
        }
    }

    internal fun resolveMediaTrack(languageCode: String?, role: CastTrack.Role): MediaTrack? {
        return this.filteredMediaTracks
            .singleOrNull{verifyMediaTrack(track = it, languageCode = languageCode, role = role)}
    }

    override fun setActiveTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        CLogger.d("CAFTrackHandler setActiveTrack languageCode=$languageCode role=$role")

        // With tracks already known, the change is applied at once on the calling thread.
        if (filteredMediaTracks.isNotEmpty()) {
            this.changeTrack(languageCode, role, additionalProperties)
            return
        }

        //Defer changing the track until the Cast SDK has tracks
        castEventsCoordinator.observeCastEvents()
            .filter { filteredMediaTracks.isNotEmpty() }
            .take(1)
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = this::onError,
                onNext = {
                    this.changeTrack(languageCode, role, additionalProperties)
                }
            )
            .addTo(compositeDisposable)
    }

    private fun start() {
        // Disposes any earlier subscriptions so that starting again does not duplicate them.
        this.clear()

        // Force update metadata tracks
        this.onMetadataUpdated()

        statusHandler.observeMetadataEvents()
            .filter { status -> status is RemotePlayerStatus.MetadataUpdated }
            .subscribeBy(
                onError = this::onError,
                onNext = { this.onMetadataUpdated() }
            ).addTo(compositeDisposable)

        statusHandler.observeMetadataEvents()
            .filter { status -> status is RemotePlayerStatus.StatusUpdated }
            .subscribeBy(
                onError = this::onError,
                onNext = { this.onStatusUpdated() }
            ).addTo(compositeDisposable)

        // Loading resets both publishers and the cache, so the next metadata event republishes
        // even an identical track set.
        statusHandler.observe()
            .filter { event -> event is RemotePlayerEvent.Loading }
            .subscribe {
                tracksPublisher.onNext(listOf())
                selectedTrackPublisher.onNext(CastTrack.NONE)
                lastFilteredTracks = emptyList()
            }.addTo(compositeDisposable)


        // Records every real selection, whichever path published it.
        selectedTrackPublisher.subscribe {
            if (it != CastTrack.NONE) {
                lastSelectedTrack = it
            }
        }.addTo(compositeDisposable)
    }

    private fun updateTracks() {
        // Save filtered tracks
        lastFilteredTracks = filteredMediaTracks

        // Map tracks
        val mappedTracks = getTracks(this.filteredMediaTracks)

        // Find active track
        val activeTrack = mappedTracks.singleOrNull { track ->
            activeFilteredTrack?.let {
                verifyMediaTrack(
                    track = it,
                    languageCode = track.languageCode,
                    role = track.role
                )
            } ?: false
        }

        // Notify tracks
        tracksPublisher.onNext(mappedTracks)

        // Notify selected track
        selectedTrackPublisher.onNext(activeTrack ?: CastTrack.NONE)

    }

    private fun verifyMediaTrack(
        track: MediaTrack,
        languageCode: String?,
        role: CastTrack.Role
    ) : Boolean {
        // Routes to the role rules for this instance's kind, which keep audio roles and text roles
        // separate.
        return when(trackType) {
            TrackType.AUDIO_TRACK_TYPE -> {
                verifyAudioMediaTrack(track, languageCode, role)
            }
            TrackType.TEXT_TRACK_TYPE -> {
                verifyTextMediaTrack(track, languageCode, role)
            }
        }
    }

    private fun verifyTextMediaTrack(
        track: MediaTrack,
        languageCode: String?,
        role: CastTrack.Role
    ) : Boolean {
        return (track.language == languageCode && role == getTextTrackRole(track))
    }

    companion object
}
