package com.veltavo.adtech.sdk.telemetry

/**
 * Which playback a telemetry event belongs to, and whether its manifest is static (VOD) or
 * dynamic (live).
 */
interface PlaybackAttributes : Attributes {
    val contentId: String
    val playbackId: String
    val streamingManifestType: PlaybackSource

    enum class PlaybackSource { STATIC, DYNAMIC }
}
