package com.veltavo.playerview.tracks

import com.veltavo.tracks.Track
import com.veltavo.utils.ResourceHelper
import com.veltavo.videoplayer.R

/** A track as the selection views list it. An empty language code is the captions-off entry. */
data class TrackItem(
    val languageCode: String,
    val label: String,
    val hasAccessibilityFeatures: Boolean
) {
    companion object {
        fun captionsOff(resources: ResourceHelper): TrackItem =
            TrackItem("", resources.getFormattedString(R.string.vp_captions_off), false)
    }
}

/** Maps player tracks to the items the selection views show, and back. */
object TrackItemMapper {
    fun toTrackItem(track: Track): TrackItem =
        TrackItem(track.languageCode, track.title, track.hasAccessibilityFeatures)

    fun toTrack(item: TrackItem, type: Track.TrackType): Track =
        when (type) {
            Track.TrackType.AUDIO -> Track.AudioTrack(item.languageCode, item.label, item.hasAccessibilityFeatures)
            else -> Track.CaptionTrack(item.languageCode, item.label, item.hasAccessibilityFeatures)
        }
}
