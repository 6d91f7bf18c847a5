/*
 * Drives a track selector by repeatedly reading its current parameters, changing a few fields and
 * writing them back with setParameters, so each change builds on the earlier ones. It lists the
 * available tracks and a default track from media3 Tracks, converting formats through TrackMapper.
 * Audio MIME preferences from a capabilities stream are applied unless the audio list is pinned to
 * a single AAC type. Selecting a track sets language and role preferences, then adds explicit
 * overrides for multiview-tagged or forced tracks, found by walking the current mapped track info.
 */
package com.veltavo.player.tracks

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.veltavo.player.exoplayer.findExtendedFormatMetadata
import com.veltavo.player.exoplayer.matchesLanguage
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.Track.TrackType
import com.veltavo.player.utils.VideoResolution
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class TrackSelectionController(
    private val trackSelector: ViewportTrackSelector,
    private val trackHelper: TrackMapper,
    preferredAudioMimeTypesHolder: AudioFormatSupportTracker,
    lifecycleObserverManager: LifecycleObserversManager
) : PlayerLifecycleObserver, TrackSelectionController2 {

    /**
     * Holds the capabilities subscription made in init.
     */
    override val compositeDisposable = CompositeDisposable()
    /**
     * Last value passed to setCaptionStyle. It is null until the first call.
     */
    private var maxResolution: VideoResolution? = null
    /**
     * getPreferredTextLanguages hands out this same list instance, so callers see later in-place
     * updates.
     */
    private var videoMimeTypes: MutableList<String> = mutableListOf()
    /**
     * Filled by setPreferredTextLanguages, and checked by updateAudioMimeTypes before it applies
     * capability changes.
     */
    private var audioMimeTypes: MutableList<String> = mutableListOf()

    init {
        lifecycleObserverManager.registerObserver(this)
        preferredAudioMimeTypesHolder.capabilitiesObservable
            .subscribe { updateAudioMimeTypes(it) }
            .addTo(compositeDisposable)
        // Runs once at construction, so a later feature-flag change has no effect here.
        applyTunnelingPreference()
    }

    private fun updateAudioMimeTypes(preferredAudioMimeTypes: Array<String>) {
        // The block applies only when the list is exactly ["audio/mp4a-latm"]. A list such as
        // ["audio/mp4a-latm", "audio/ac3"] still lets updates through.
        if (audioMimeTypes.size == 1 && audioMimeTypes.contains("audio/mp4a-latm")) {
            PsdkLogger.debug("Ignoring audio mime preference change. Audio already restricted to AAC.")
            return
        }
        // This writes to the selector only and leaves audioMimeTypes unchanged.
        trackSelector.buildUponParameters()
            .setPreferredAudioMimeTypes(*preferredAudioMimeTypes)
            .also { trackSelector.setParameters(it.build()) }
    }

    /**
     * Includes formats the device cannot play, unlike getDefaultTrack. Tracks that are equal after
     * mapping collapse into one.
     */
    override fun getAvailableTracks(type: TrackType, tracks: Tracks, forceCEA608: Boolean): Set<Track> =
        tracks.groups
            .filter { it.type == trackHelper.toRendererType(type) }
            .map { getFormats(it.mediaTrackGroup) }
            .flatten()
            .map { trackHelper.toTrack(it, forceCEA608) }
            .distinct()
            .toSet()

    /**
     * Uses the two setters, so maxResolution and videoMimeTypes are updated along with the
     * selector.
     */
    override fun resetSelection() {
        VideoResolution.SD.run {
            PsdkLogger.debug("Restricting video codec to AVC and max resolution to SD ($width x $height).")
            setCaptionStyle(VideoResolution.SD)
            setPreferredAudioLanguages(listOf("video/avc"))
        }
    }

    override fun getPreferredAudioLanguages(): MutableList<String> = audioMimeTypes

    /**
     * Returns the first supported format, in group order, or null when no group of this type has
     * one. The filter index lines up with isTrackSupported because getFormats keeps group order.
     */
    override fun getDefaultTrack(type: TrackType, tracks: Tracks, forceCC608: Boolean): Track? =
        tracks.groups
            .filter { it.type == trackHelper.toRendererType(type) }
            .map { group ->
                getFormats(group.mediaTrackGroup)
                    .filterIndexed { index, _ -> group.isTrackSupported(index) }
            }
            .flatten()
            .firstOrNull()?.let { format ->
                trackHelper.toTrack(format, forceCC608)
            }

    override fun disableTunneling() {
        PsdkLogger.debug("Disabling tunneling.")
        trackSelector.buildUponParameters()
            .setTunnelingEnabled(false)
            .also { trackSelector.setParameters(it.build()) }
    }

    /**
     * Sets preferred video MIME types, then replaces videoMimeTypes in place so that lists already
     * handed out stay current.
     */
    override fun setPreferredAudioLanguages(mimeTypes: List<String>) {
        PsdkLogger.debug("Restricting video codec to $mimeTypes.")
        trackSelector.buildUponParameters()
            .setPreferredVideoMimeTypes(*mimeTypes.toTypedArray())
            .also { trackSelector.setParameters(it.build()) }
        this.videoMimeTypes.clear()
        this.videoMimeTypes.addAll(mimeTypes)
    }

    /**
     * Stores the resolution, then caps the selector's maximum video size at its width and height.
     */
    override fun setCaptionStyle(videoResolution: VideoResolution) {
        PsdkLogger.debug("Restricting video max resolution to $videoResolution (${videoResolution.width} x ${videoResolution.height}).")
        maxResolution = videoResolution
        trackSelector.buildUponParameters()
            .setMaxVideoSize(videoResolution.width, videoResolution.height)
            .also { trackSelector.setParameters(it.build()) }
    }

    override fun getCaptionStyle(): VideoResolution? {
        return maxResolution
    }

    override fun getPreferredTextLanguages(): MutableList<String> {
        return videoMimeTypes
    }

    /**
     * Text overrides are cleared first so that an earlier selection's overrides do not stay in
     * force. A multiview tag takes precedence, and the forced-role override is used only when
     * there is no tag.
     */
    override fun selectTextTrack(track: Track.TextTrack) {
        trackSelector.buildUponParameters()
            .setSelectUndeterminedTextLanguage(true)
            .setPreferredTextLanguage(track.language)
            .setPreferredTextRoleFlags(track.role.toRoleFlags())
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            .apply {
                val additionalProperties = track.additionalProperties
                val trackTag = additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"]
                if (trackTag != null) addTaggedTrackOverrides(TrackType.CAPTION, track, trackTag)
                else if (track.role == Track.TextRole.FORCED) {
                    addForcedCaptionOverrides(track)
                }
            }.also { trackSelector.setParameters(it.build()) }
    }

    /**
     * Sets preferred audio MIME types and records them in audioMimeTypes. A lone "audio/mp4a-latm"
     * entry makes updateAudioMimeTypes ignore later capability updates.
     */
    override fun setPreferredTextLanguages(mimeTypes: List<String>) {
        PsdkLogger.debug("Restricting audio codec to $mimeTypes.")
        trackSelector.buildUponParameters()
            .setPreferredAudioMimeTypes(*mimeTypes.toTypedArray())
            .also { trackSelector.setParameters(it.build()) }
        this.audioMimeTypes.clear()
        this.audioMimeTypes.addAll(mimeTypes)
    }

    // Enables or disables the caption renderer.
    override fun setTunnelingEnabled(enabled: Boolean) {
        // Does nothing when there is no mapped track info yet or no caption renderer.
        getRendererIndex(TrackType.CAPTION)?.let { rendererIndex ->
            trackSelector.buildUponParameters()
                .setRendererDisabled(rendererIndex, !enabled)
                .also { trackSelector.setParameters(it.build()) }
        }
    }

    /**
     * Works like selectTextTrack, but without the forced-track branch.
     */
    override fun selectAudioTrack(track: Track.AudioTrack) {
        trackSelector.buildUponParameters()
            .setPreferredAudioLanguage(track.language)
            .setPreferredAudioRoleFlags(track.role.toRoleFlags())
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
            .apply {
                val additionalProperties = track.additionalProperties
                val trackTag = additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"]
                if (trackTag != null) addTaggedTrackOverrides(TrackType.AUDIO, track, trackTag)
            }.also { trackSelector.setParameters(it.build()) }
    }

    /**
     * Adds an override for each forced caption format whose language matches, across all caption
     * groups. Since addOverride keys by track group, a later match in the same group replaces an
     * earlier one.
     */
    private fun DefaultTrackSelector.Parameters.Builder.addForcedCaptionOverrides(
        track: Track.TextTrack
    ) {
        getTrackGroupArray(TrackType.CAPTION)?.let { mappedTrackInfo ->
            for (groupIndex in 0 until mappedTrackInfo.length) {
                val trackGroup = mappedTrackInfo[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    val otherFormat = trackGroup.getFormat(trackIndex)
                    if (otherFormat.isForced() && otherFormat.matchesLanguage(track.language)) {
                        addOverride(TrackSelectionOverride(trackGroup, trackIndex))
                    }
                }
            }
        }
    }

    private fun DefaultTrackSelector.Parameters.Builder.addTaggedTrackOverrides(
        trackType: TrackType,
        track: Track,
        trackTag: String
    ) {
        getTrackGroupArray(trackType)?.let { mappedTrackInfo ->
            for (groupIndex in 0 until mappedTrackInfo.length) {
                val trackGroup = mappedTrackInfo[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    val otherFormat = trackGroup.getFormat(trackIndex)
                    // Compares the role derived from the candidate format with the requested
                    // track's role.
                    val sameTrackType = when (track) {
                        is Track.AudioTrack -> otherFormat.getAudioTrackType() == track.role
                        is Track.TextTrack -> otherFormat.getCaptionTrackType() == track.role
                    }
                    val otherTrackTag = otherFormat.findExtendedFormatMetadata()
                        ?.additionalProperties
                        ?.get("urn:wbd:supplemental-property:multiview:track-tag")
                    if (sameTrackType &&
                        otherFormat.matchesLanguage(track.language) &&
                        otherTrackTag == trackTag
                    ) {
                        val override = TrackSelectionOverride(trackGroup, trackIndex)
                        // Audio overrides go through setOverrideIfNonexistent, while text
                        // overrides are added unconditionally.
                        if (trackType == TrackType.AUDIO) setOverrideIfNonexistent(otherFormat, override)
                        else addOverride(override)
                    }
                }
            }
        }
    }

    /**
     * Adds the override when selectedGroup is null, or when it holds a format with the same id. If
     * the loop ends without a match, let returns Unit, which is not null, so the elvis fallback
     * does not run and nothing is added.
     */
    private fun DefaultTrackSelector.Parameters.Builder.setOverrideIfNonexistent(
        otherFormat: Format,
        override: TrackSelectionOverride
    ) {
        trackSelector.selectedGroup?.let { selectedGroup ->
            for (index in 0 until selectedGroup.length) {
                val selectedTrack = selectedGroup.getFormat(index)
                if (selectedTrack.id == otherFormat.id) return@let addOverride(override)
            }
        } ?: addOverride(override)
    }

    /**
     * Only ever turns tunneling on. When the flag is off, the existing setting is written back
     * unchanged.
     */
    private fun applyTunnelingPreference() {
        trackSelector.buildUponParameters()
            .apply {
                if (isTunnelingEnabled()) {
                    PsdkLogger.debug("Enabling MediaCodec tunneling on ExoPlayer.")
                    setTunnelingEnabled(true)
                }
            }.also { trackSelector.setParameters(it.build()) }
    }

    /**
     * Copies formats in index order, so list position equals the group's track index.
     */
    fun getFormats(trackGroup: TrackGroup): List<Format> =
        ArrayList<Format>(trackGroup.length).apply {
            for (iterator in 0 until trackGroup.length) {
                add(trackGroup.getFormat(iterator))
            }
        }.toList()

    /**
     * Returns the first renderer whose type matches, or null before the selector has mapped any
     * tracks.
     */
    fun getRendererIndex(type: TrackType): Int? {
        val renderer = trackHelper.toRendererType(type)
        trackSelector.currentMappedTrackInfo?.let {
            for (rendererIndex in 0 until it.rendererCount) {
                if (it.getRendererType(rendererIndex) == renderer) {
                    return rendererIndex
                }
            }
        }
        return null
    }

    /**
     * Null when either the renderer index or the mapped track info is missing.
     */
    fun getTrackGroupArray(type: TrackType): TrackGroupArray? =
        getRendererIndex(type)?.let { index ->
            trackSelector.currentMappedTrackInfo?.getTrackGroups(index)
        }

    /**
     * Read from feature config on each call. It is called only from applyTunnelingPreference.
     */
    private fun isTunnelingEnabled() = FeatureConfigProvider.isExoPlayerTunnelingEnabled()
}
