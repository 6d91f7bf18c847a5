/*
 * Contract for caption style, preferred languages, explicit audio or text choices, listing and
 * defaulting tracks from a media3 Tracks snapshot, reset and tunneling.
 */
package com.veltavo.player.tracks

import androidx.media3.common.Tracks
import com.veltavo.player.utils.VideoResolution

interface TrackSelectionController2 {
    fun setCaptionStyle(videoResolution: VideoResolution)
    fun setPreferredAudioLanguages(mimeTypes: List<String>)
    fun setPreferredTextLanguages(mimeTypes: List<String>)
    fun getCaptionStyle(): VideoResolution?
    fun getPreferredAudioLanguages(): List<String>
    fun getPreferredTextLanguages(): List<String>

    fun selectAudioTrack(track: Track.AudioTrack)

    fun selectTextTrack(track: Track.TextTrack)

    /**
     * Returns a set, so equal tracks collapse into one.
     */
    fun getAvailableTracks(
        type: Track.TrackType,
        tracks: Tracks,
        filterIncompatibleTracks: Boolean
    ): Set<Track>

    fun getDefaultTrack(
        type: Track.TrackType,
        tracks: Tracks,
        isAccessibilityFeatureEnabled: Boolean
    ): Track?

    fun resetSelection()

    fun disableTunneling()
    fun setTunnelingEnabled(enabled: Boolean)
}
