package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.enums.StreamType

/**
 * [Content] with where playback stands: how long the stream has been watched (ms) and the content
 * and stream positions (seconds), plus the playback and stream provider session ids.
 */
class ContentDetails(
    videoId: String?,
    streamType: StreamType?,
    val streamTimer: Long,
    val contentPosition: Double,
    val streamPosition: Double,
) : Content(videoId, streamType) {
    var playbackID: String? = null

    var streamProviderSessionId: String? = null
}
