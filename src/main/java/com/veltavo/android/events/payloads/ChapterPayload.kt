/*
 * Describes one chapter event of a stream and rejects a negative timer or position while the
 * object is being built. The constructor takes the required fields, playbackId is set afterwards,
 * and type always reports CHAPTER.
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
 * A content chapter started, completed or was skipped.
 */
class ChapterPayload @Throws(BelowMinimumValueError::class) constructor(
    val streamProviderSessionId: String?,
    val action: ActionType,
    val streamTimer: Long,
    val contentPosition: Double,
    val streamPosition: Double,
    val chapterIndex: Short,
    val chapterDuration: Int,
    val playbackType: PlaybackType,
    val videoId: String?,
    val streamType: StreamType,
) : DiscoveryPayload() {

    /**
     * Gson writes each action by its SerializedName, for example START as "start".
     */
    enum class ActionType {
        @SerializedName("start")
        START,

        @SerializedName("complete")
        COMPLETE,

        @SerializedName("skip")
        SKIP,
    }

    var playbackId: String? = null

    /**
     * The checks run in declared order and the first failure wins, so with streamTimer -1 and
     * contentPosition -2 the error names streamTimer. Zero passes each check, and chapterIndex and
     * chapterDuration are not checked here.
     */
    init {
        if (streamTimer < 0) throw NegativeValueError("streamTimer")
        if (contentPosition < 0) throw NegativeValueError("contentPosition")
        if (streamPosition < 0) throw NegativeValueError("streamPosition")
    }

    override val type: EventType
        get() = EventType.CHAPTER
}
