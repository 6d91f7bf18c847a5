/*
 * Holds untyped DASH and HLS entries, each of which defaults to null when not supplied.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class ManifestsFormats(
    val dash: Any? = null,
    val hls: Any? = null
)
