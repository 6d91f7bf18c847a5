/*
 * Describes one video player event. Only action and videoId are required, and both stay mutable.
 * The playback id, stream and playback types, cast type and screen fields are nullable properties
 * set afterwards. type always reports VIDEO_PLAYER.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.google.gson.annotations.SerializedName

/**
 * A video player event: a start click, a playback request, a stream start, a cast or leaving
 * before playback started.
 */
class VideoPlayerPayload(
    var action: ActionType,
    var videoId: String,
) : DiscoveryPayload() {

    /**
     * Gson writes each action by its SerializedName, for example EXIT_BEFORE_START as
     * "exitBeforeStart".
     */
    enum class ActionType {
        @SerializedName("startClick")
        START_CLICK,

        @SerializedName("playbackRequest")
        PLAYBACK_REQUEST,

        @SerializedName("streamInitiate")
        STREAM_INITIATE,

        @SerializedName("castSuccess")
        CAST_SUCCESS,

        @SerializedName("exitBeforeStart")
        EXIT_BEFORE_START,
    }

    var playbackId: String? = null
    var streamType: StreamType? = null
    var playbackType: PlaybackType? = null
    /**
     * Null unless it is set, and CHROMECAST is the only CastType value.
     */
    var castType: CastType? = null
    var screenName: String? = null
    var screenURI: String? = null

    override val type: EventType
        get() = EventType.VIDEO_PLAYER
}
