/*
 * Names the kind of stream. ChapterPayload and PlaybackPayload require one, while Content and
 * VideoPlayerPayload may hold null.
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * The kind of stream played.
 */
enum class StreamType {
    @SerializedName("vod")
    VOD,

    @SerializedName("channel")
    CHANNEL,

    @SerializedName("live")
    LIVE,
}
