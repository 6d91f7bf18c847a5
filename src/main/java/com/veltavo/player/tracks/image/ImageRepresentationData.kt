package com.veltavo.player.tracks.image

import android.annotation.SuppressLint
import androidx.media3.exoplayer.dash.DashSegmentIndex

/**
 * Data class holding image track data.
 * Used when creating a [ImageTrack] from a DASH manifest.
 * Information about each representation within a DASH representation required for loading the tiles.
 * This contains the information needed for loading the image tiles for the given track.
 */
@SuppressLint("UnsafeOptInUsageError")
internal data class ImageRepresentationData(
    val id: String?,
    val bitrate: Int,
    val width: Int,
    val height: Int,
    val baseUri: String,
    val index: DashSegmentIndex
)
