/*
 * A DefaultTrackSelector that records which video track group its latest video selection used.
 */
package com.veltavo.player.tracks

import android.content.Context
import android.util.Pair
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

class ViewportTrackSelector(
    context: Context
) : DefaultTrackSelector(context) {
    var selectedGroup: TrackGroup? = null

    /**
     * Delegates to the default choice unchanged and then stores the chosen group. selectedGroup
     * becomes null when no video track is selected, and it is overwritten on every video selection
     * pass.
     */
    override fun selectVideoTrack(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: DefaultTrackSelector.Parameters
    ): Pair<ExoTrackSelection.Definition, Int>? =
        super.selectVideoTrack(
            mappedTrackInfo,
            rendererFormatSupports,
            rendererMixedMimeTypeAdaptationSupports,
            params
        ).also { result ->
            (result?.first).let { trackGroupInfo ->
                selectedGroup = trackGroupInfo?.group
            }
        }
}
