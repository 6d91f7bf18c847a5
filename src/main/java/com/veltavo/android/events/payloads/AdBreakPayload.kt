/*
 * Builds the ad break analytics payload. The constructor throws on a negative content or stream
 * position. Gson writes the action under its lowercase serialized name.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName

/**
 * An ad break started or completed, at content and stream positions in seconds.
 */
class AdBreakPayload @Throws(BelowMinimumValueError::class) constructor(
    val streamProviderSessionId: String?,
    val action: ActionType,
    val contentPosition: Double,
    val streamPosition: Double,
    val adBreakPosition: Byte,
    val adBreakAdCount: Short,
    val breakType: String?,
    val playbackType: PlaybackType,
    val videoId: String?,
    val streamType: StreamType,
) : DiscoveryPayload() {

    /**
     * Serialized by Gson as "start" or "complete", not as the constant names.
     */
    enum class ActionType {
        @SerializedName("start")
        START,

        @SerializedName("complete")
        COMPLETE,
    }

    /**
     * Optional details, left null or 0 unless the caller sets them after construction.
     */
    var playbackId: String? = null
    var breakTitle: String? = null
    var breakDuration: Int = 0

    /**
     * Zero passes the check. For example, contentPosition -0.5 throws
     * NegativeValueError("contentPosition") before streamPosition is checked.
     */
    init {
        if (contentPosition < 0) throw NegativeValueError("contentPosition")
        if (streamPosition < 0) throw NegativeValueError("streamPosition")
    }

    /**
     * Fixed, so every instance is tagged as an AD_BREAK event.
     */
    override val type: EventType
        get() = EventType.AD_BREAK
}
