/*
 * Builds video-player actions from either a playback event or a player event. It copies the video
 * and session ids and converts the stream type and start info through the models' extension
 * functions. The class has no state.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent2
import com.veltavo.adtech.eventstreams.models.toPlaybackStartType
import com.veltavo.adtech.eventstreams.models.toStreamType
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.VideoPlayerAction
import com.veltavo.adtech.eventstreams.schema.ViewEvent

internal class VideoEventMapper() {

    fun createVideoEvent(
        action: ViewEvent.Action,
        event: PlaybackEvent,
        streamType: StreamType2,
    ): VideoPlayerAction {
        return VideoPlayerAction(
            action = action,
            videoId = event.videoId,
            playbackStartType = event.streamInfo.toPlaybackStartType(),
            playbackId = event.sessionId,
            streamType = streamType.toStreamType(),
        )
    }

    /**
     * Differs from createVideoEvent only in its input type; here the start type comes from
     * event.playbackInfo rather than streamInfo.
     */
    fun createVideoEventFromPlayer(
        action: ViewEvent.Action,
        event: PlayerEvent2,
        streamType: StreamType2
    ): VideoPlayerAction {
        return VideoPlayerAction(
            action = action,
            videoId = event.videoId,
            playbackStartType = event.playbackInfo.toPlaybackStartType(),
            playbackId = event.sessionId,
            streamType = streamType.toStreamType(),
        )
    }
}
