/*
 * Builds the analytics payload for one ad playhead event. The constructor checks the two timers
 * and the two positions for negative values, throwing on the first one that fails. Gson writes the
 * action as its camel-case serialized name. Creative and campaign details are optional and are set
 * after construction.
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
 * An ad's playhead event (start, progress, pause, seek, buffer, complete...), with the content and
 * stream timers in milliseconds and the content and stream positions in seconds.
 */
class AdPayload @Throws(BelowMinimumValueError::class) constructor(
    val streamProviderSessionId: String?,
    val action: ActionType,
    val contentTimer: Long,
    val streamTimer: Long,
    val contentPosition: Double,
    val streamPosition: Double,
    val assetId: String,
    val adPodPosition: String,
    val adPosition: Byte,
    val adBreakAdCount: Byte,
    val breakType: String?,
    val playbackType: PlaybackType,
    val videoId: String?,
    val streamType: StreamType,
) : DiscoveryPayload() {

    /**
     * Gson writes these names rather than the constant names, e.g. PAUSE_START becomes
     * "pauseStart". Pause, seek and buffer each come as a start and stop pair.
     */
    enum class ActionType {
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
    }

    /**
     * Optional fields stay null, and duration stays 0f, unless the caller assigns them after the
     * constructor returns.
     */
    var playbackId: String? = null
    var duration: Float = 0f
    var creativeName: String? = null
    var creativeId: String? = null
    var thirdPartyCreativeId: String? = null
    var adId: String? = null
    var campaignId: String? = null

    /**
     * Checks run in this order, so the first negative value names the error. For example,
     * contentTimer 0 with streamTimer -1 throws NegativeValueError("streamTimer"), even if the
     * positions are negative too.
     */
    init {
        if (contentTimer < 0) throw NegativeValueError("contentTimer")
        if (streamTimer < 0) throw NegativeValueError("streamTimer")
        if (contentPosition < 0) throw NegativeValueError("contentPosition")
        if (streamPosition < 0) throw NegativeValueError("streamPosition")
    }

    /**
     * Fixed, so every instance is tagged as an AD event whatever its action.
     */
    override val type: EventType
        get() = EventType.AD
}
