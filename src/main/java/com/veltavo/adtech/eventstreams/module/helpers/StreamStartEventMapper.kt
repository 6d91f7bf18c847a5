/*
 * Builds the stream-start playback action from a content event, the caller's stream position and
 * the platform given at construction. The action is always STREAM_START and is never paused.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.eventstreams.models.PlaybackSnapshot
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.PlaybackAction
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent

internal class StreamStartEventMapper(
    private val deviceType: Platform,
) {

    fun createStreamStartEvent(
        event: ContentEvent,
        streamTime: PlaybackPosition2,
        videoEncoding: String?,
        bandwidth: Long?,
        adCount: Int,
    ): PlaybackAction {
        // fullScreen and language follow the same rules as ContentEventMapper.createStreamEvent:
        // fullScreen is set on a big screen or when event.isComplete, and the caption language is
        // sent only while captions are enabled.
        return PlaybackAction(
            eventStreamsAttributes = PlaybackSnapshot(event, streamTime),
            action = StreamEndEvent.Action.STREAM_START,
            contentType = videoEncoding,
            isPaused = false,
            fullScreen = deviceType.isBigScreen || event.isComplete,
            quality = event.offset,
            closedCaptionsEnabled = event.metadata.enabled,
            language = if (event.metadata.enabled) event.metadata.languageCode else null,
            audioLanguage = event.eventId,
            positionMs = bandwidth,
            droppedFrames = adCount
        )
    }
}
