package com.veltavo.manifest.metadata

/**
 * What the player reads from a stream's manifest: its duration, whether it is live (dynamic) and
 * how far back a live stream can be rewound.
 */
data class ManifestMetadata(
    val durationMs: Long,
    val isDynamic: Boolean,
    val timeShiftBufferDepthMs: Long
)
