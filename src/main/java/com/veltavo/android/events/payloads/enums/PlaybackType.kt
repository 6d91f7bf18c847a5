/*
 * Names how a playback began. ChapterPayload and PlaybackPayload require one, while
 * VideoPlayerPayload may leave it null.
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * How a playback was started.
 */
enum class PlaybackType {
    @SerializedName("auto")
    AUTO,

    @SerializedName("continuous")
    CONTINUOUS,

    @SerializedName("userInitiated")
    USER_INITIATED,

    @SerializedName("endCard")
    END_CARD,

    @SerializedName("confirmedContinuous")
    CONFIRMED_CONTINUOUS,
}
