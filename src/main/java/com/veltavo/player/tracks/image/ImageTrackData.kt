package com.veltavo.player.tracks.image

/**
 * Data class holding image track data.
 * Used when creating a [ImageTrack] from a DASH manifest.
 * Only contains the information available within the manifest.
 * For additional information about each representation within a DASH representation required for loading the tiles see [ImageRepresentationData]
 */
internal data class ImageTrackData(
    val id: String,
    val maxWidth: Int,
    val maxHeight: Int,
    val startTimeMs: Long,
    val durationMs: Long,
    val representations: ArrayList<ImageRepresentationData>
)
