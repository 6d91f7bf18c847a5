/*
 * Describes one playback event. The two timers and two positions are required at construction and
 * checked in init, and the viewer settings are nullable properties set afterwards. A negative
 * timer or position throws NegativeValueError, a subclass of BelowMinimumValueError, before the
 * object exists. type always reports PLAYBACK.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName
import com.nimbusds.langtag.LangTag

/**
 * A playback event of the content (stream start, progress, pauses, seeks, buffering, completion),
 * with the content and stream timers in milliseconds and the positions in seconds, and what the
 * viewer had on: captions, audio language, player mode, stream quality.
 */
class PlaybackPayload @Throws(BelowMinimumValueError::class) constructor(
    val videoId: String?,
    val streamProviderSessionId: String?,
    val streamType: StreamType,
    val playbackType: PlaybackType,
    val action: ActionType,
    val contentTimer: Long,
    val streamTimer: Long,
    val contentPosition: Double,
    val streamPosition: Double,
) : DiscoveryPayload() {

    /**
     * Gson writes each step by its SerializedName, for example PAUSE_START as "pauseStart".
     * STREAM_START and STREAM_COMPLETE are separate values from START and COMPLETE.
     */
    enum class ActionType {
        @SerializedName("streamStart")
        STREAM_START,

        @SerializedName("start")
        START,

        @SerializedName("progress")
        PROGRESS,

        @SerializedName("pauseStart")
        PAUSE_START,

        @SerializedName("pauseStop")
        PAUSE_STOP,

        @SerializedName("seekStart")
        SEEK_START,

        @SerializedName("seekStop")
        SEEK_STOP,

        @SerializedName("bufferStart")
        BUFFER_START,

        @SerializedName("bufferStop")
        BUFFER_STOP,

        @SerializedName("resume")
        RESUME,

        @SerializedName("complete")
        COMPLETE,

        @SerializedName("stop")
        STOP,

        @SerializedName("streamComplete")
        STREAM_COMPLETE,
    }

    /**
     * Each quality is written as its resolution label, for example STREAM_QUALITY_720P as "720p".
     */
    enum class StreamQuality {
        @SerializedName("240p")
        STREAM_QUALITY_240P,

        @SerializedName("360p")
        STREAM_QUALITY_360P,

        @SerializedName("480p")
        STREAM_QUALITY_480P,

        @SerializedName("720p")
        STREAM_QUALITY_720P,

        @SerializedName("1080p")
        STREAM_QUALITY_1080P,

        @SerializedName("1440p")
        STREAM_QUALITY_1440P,

        @SerializedName("2160p")
        STREAM_QUALITY_2160P,
    }

    /**
     * FULL_SCREEN is written as "fullScreen", and playerMode stays null until it is set.
     */
    enum class PlayerMode {
        @SerializedName("default")
        DEFAULT,

        @SerializedName("fullScreen")
        FULL_SCREEN,
    }

    var playbackId: String? = null
    var collectionId: String? = null
    var closedCaption: Boolean? = null
    /**
     * Holds a LangTag object, whereas audioLanguage below is a plain string.
     */
    var captionLanguage: LangTag? = null
    var audioLanguage: String? = null
    var playerMode: PlayerMode? = null
    var streamQuality: StreamQuality? = null
    var videoStartTime: Long? = null
    /**
     * A Short, so the largest count it can hold is 32767.
     */
    var plannedAds: Short? = null

    /**
     * The checks run in declared order and the first failure wins, so with contentTimer 0 and
     * streamTimer -5 the error names streamTimer. Zero passes each check.
     */
    init {
        if (contentTimer < 0) throw NegativeValueError("contentTimer")
        if (streamTimer < 0) throw NegativeValueError("streamTimer")
        if (contentPosition < 0) throw NegativeValueError("contentPosition")
        if (streamPosition < 0) throw NegativeValueError("streamPosition")
    }

    override val type: EventType
        get() = EventType.PLAYBACK
}
