package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.interfaces.IContent

/**
 * The content an event is about: its video id and stream type.
 */
open class Content(
    private val videoId: String?,
    private val streamType: StreamType?,
) : IContent {
    override fun getVideoId(): String? = videoId

    override fun getStreamType(): StreamType? = streamType
}
