/*
 * Turns app-level track requests into DefaultTrackSelector parameter changes, and reads the
 * available and selected tracks from the selector's current mapped track info. Each setter copies
 * the live parameters with buildUponParameters, changes one setting and writes them back, so
 * earlier preferences are kept. Lookups turn a Track.TrackType into an ExoPlayer track type
 * through TrackFactory and scan the renderers for it. Until mapped track info exists, those
 * lookups find nothing, reads return an empty list or null, and caption toggling does nothing.
 * Formats become Track values through TrackFactory.
 */
package com.veltavo.tracks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

internal class ExoTrackController(
    private val trackSelector: DefaultTrackSelector,
    private val trackHelper: TrackFactory,
) : TrackController {

    override fun selectAudioLanguage(languageCode: String?) {
        val updatedParameters = trackSelector.buildUponParameters()
            .setPreferredAudioLanguage(languageCode)
            .build()

        trackSelector.setParameters(updatedParameters)
    }

    override fun setCaptionsEnabled(show: Boolean) {
        // A null index (no caption renderer, or tracks not mapped yet) skips the update entirely,
        // so the call is silently ignored.
        val rendererIndex = getRendererIndex(Track.TrackType.CAPTION)

        rendererIndex?.also { index ->
            val updatedParameters = trackSelector.buildUponParameters()
                .setRendererDisabled(index, !show)
                .build()

            trackSelector.setParameters(updatedParameters)
        }
    }

    override fun selectTextLanguage(languageCode: String?, hasAccessibility: Boolean) {
        // Accessible text tracks prefer the caption role, all others the subtitle role.
        val roleFlag = when {
            hasAccessibility -> C.ROLE_FLAG_CAPTION
            else -> C.ROLE_FLAG_SUBTITLE
        }

        // Allowing undetermined-language text lets a text track with no declared language still be
        // chosen when nothing matches languageCode.
        val updatedParameters = trackSelector.buildUponParameters()
            .setSelectUndeterminedTextLanguage(true)
            .setPreferredTextRoleFlags(roleFlag)
            .setPreferredTextLanguage(languageCode)
            .build()
        trackSelector.setParameters(updatedParameters)
    }

    override fun getTracks(type: Track.TrackType, useManifestLabels: Boolean): List<Track> {
        val trackGroups = getTrackGroupArray(type) ?: return emptyList()
        // distinct relies on data-class equality of language, title and accessibility flag, so two
        // bitrate variants of the same English audio track collapse into one entry.
        return getAllFormats(trackGroups).map { trackHelper.toTrackFromFormat(it, useManifestLabels) }.distinct()
    }

    override fun getSelectedTrack(
        type: Track.TrackType,
        trackSelectionArray: TrackSelectionArray,
        useManifestLabels: Boolean,
    ): Track? {
        // A null renderer index, an empty slot in the array, or a selection that is not an
        // ExoTrackSelection all give null.
        val trackSelection = getRendererIndex(type)?.let { trackSelectionArray[it] } as? ExoTrackSelection
        val format: Format? = trackSelection?.selectedFormat
        return format?.let { trackHelper.toTrackFromFormat(it, useManifestLabels) }
    }

    private fun getTrackGroupArray(type: Track.TrackType): TrackGroupArray? {
        val rendererIndex = getRendererIndex(type) ?: return null
        return trackSelector.currentMappedTrackInfo?.getTrackGroups(rendererIndex)
    }

    private fun getAllFormats(trackGroupArray: TrackGroupArray): List<Format> {
        return (0 until trackGroupArray.length).flatMap { index ->
            getTrackGroupFormats(trackGroupArray[index])
        }
    }

    private fun getTrackGroupFormats(trackGroup: TrackGroup): List<Format> {
        return (0 until trackGroup.length).map { index ->
            trackGroup.getFormat(index)
        }
    }

    /**
     * Returns the first renderer of the matching type; later renderers of the same type are never
     * used.
     */
    private fun getRendererIndex(type: Track.TrackType): Int? {
        val trackType = trackHelper.getRendererType(type)

        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return null

        for (index in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(index) == trackType) {
                return index
            }
        }

        return null
    }
}
