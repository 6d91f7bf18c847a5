/*
 * Carries one video player event's data, read through getters, with USER_INITIATED playback and
 * non-immediate delivery as defaults.
 */
package com.veltavo.tve.eventtracker.videoplayer.model

import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.tve.eventtracker.common.model.EventData

/**
 * videoId, actionType and castType have no defaults and must always be given, though videoId and
 * castType may be null; streamType defaults to null.
 */
data class VideoPlayerEventModel(
    private val videoId: String?,
    private val streamType: StreamType? = null,
    private val actionType: VideoPlayerPayload.ActionType,
    private val playbackType: PlaybackType = PlaybackType.USER_INITIATED,
    private val castType: CastType?,
    override val immediately: Boolean = false
) : EventData {

    /**
     * Same value as the overridden immediately property from EventData.
     */
    fun isImmediately(): Boolean {
        return immediately
    }

    fun getActionType(): VideoPlayerPayload.ActionType {
        return actionType
    }

    fun getCastType(): CastType? {
        return castType
    }

    fun getPlaybackType(): PlaybackType {
        return playbackType
    }

    fun getStreamType(): StreamType? {
        return streamType
    }

    fun getVideoId(): String? {
        return videoId
    }

    /**
     * Replaces the data class string, labelling it VideoPlayerEventPayload and listing every
     * constructor value.
     */
    override fun toString(): String {
        return "VideoPlayerEventPayload(videoId=" + videoId + ", streamType=" + streamType +
            ", actionType=" + actionType + ", playbackType=" + playbackType +
            ", castType=" + castType + ", immediately=" + immediately + ")"
    }

}
