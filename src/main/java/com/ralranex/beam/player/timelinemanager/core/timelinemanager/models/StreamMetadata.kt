package com.ralranex.beam.player.timelinemanager.core.timelinemanager.models

/**
 * Describes the stream to build a timeline for: its provider key (e.g. "gmss"), manifest type and
 * extra data such as the SSAI info and the video periods.
 */
data class StreamMetadata(
    val streamKey: String,
    val streamManifestType: StreamManifestType,
    val customData: Map<String, Any>,
)
