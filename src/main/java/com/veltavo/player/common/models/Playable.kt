package com.veltavo.player.common.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The media used by the Player in order to play.
 *
 */
@Serializable
public class Playable constructor(
    public val contentId: String,
    public val streamInfos: List<StreamInfo>,
    public val videoAboutToEndMs: Long? = null,
    internal val timelinePayload: String? = null,
    @Transient
    val extras: Map<String, Any>? = null,
    internal val playbackSessionConfig: PlaybackSessionConfig? = null,
    /**
     * Timed video marker for the intro
     */
    val introMarkers: TimedVideoMarker? = null,
    /**
     * Timed video marker for the recap
     */
    val recapMarkers: TimedVideoMarker? = null,
    /**
     * Timed video marker for the video
     */
    internal val videoMarkers: List<TimedVideoMarker>? = null,
    /**
     * This is a composite media
     */
    private val isComposite: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Playable) return false

        if (contentId != other.contentId) return false
        if (streamInfos != other.streamInfos) return false
        if (videoAboutToEndMs != other.videoAboutToEndMs) return false
        if (timelinePayload != other.timelinePayload) return false
        if (extras != other.extras) return false
        if (playbackSessionConfig != other.playbackSessionConfig) return false
        if (introMarkers != other.introMarkers) return false
        if (recapMarkers != other.recapMarkers) return false
        if (videoMarkers != other.videoMarkers) return false
        if (isComposite != other.isComposite) return false

        return true
    }

    /**
     * Combines the same fields as equals in the same order, each null counting as 0, so equal
     * playables always hash alike; a field added to equals must be added here too.
     */
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + streamInfos.hashCode()
        result = 31 * result + (videoAboutToEndMs?.hashCode() ?: 0)
        result = 31 * result + (timelinePayload?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (playbackSessionConfig?.hashCode() ?: 0)
        result = 31 * result + (introMarkers?.hashCode() ?: 0)
        result = 31 * result + (recapMarkers?.hashCode() ?: 0)
        result = 31 * result + (videoMarkers?.hashCode() ?: 0)
        result = 31 * result + isComposite.hashCode()
        return result
    }

    /**
     * Prints every field, internal and private ones included, so timelinePayload and extras show
     * up wherever a Playable is logged.
     */
    override fun toString(): String {
        return "Playable(contentId=$contentId, streamInfos=$streamInfos, " +
                "videoAboutToEndMs=$videoAboutToEndMs, timelinePayload=$timelinePayload, " +
                "extras=$extras, playbackSessionConfig=$playbackSessionConfig, " +
                "introMarkers=$introMarkers, recapMarkers=$recapMarkers, " +
                "videoMarkers=$videoMarkers, isComposite=$isComposite)"
    }


}

/**
 * Returns the total duration of all periods in the stream before the main period.
 *
 * @receiver The stream information for the content.
 */
fun StreamInfo?.getPreMainContentDurationMs(): Long {
    // Sums to 0 when the receiver, its periods or a "main" period is absent; the sum is never
    // negative unless a duration is.
    var durationBeforeLive = 0L
    // Only the first period typed "main" is the reference; later "main" periods are neither the
    // reference nor counted.
    this?.periods?.let { periods ->
        periods.firstOrNull { it.type == "main" }?.let { liveStreamPeriod ->
            periods.filter { it.type != "main" && it.start < liveStreamPeriod.start }.forEach {
                // Periods starting before main add up regardless of order; with pre-periods of
                // 30000 and 15000 ms the result is 45000.
                durationBeforeLive += it.duration
            }
        }
    }
    return durationBeforeLive
}

/**
 * Gets the stream info with the specified type from the playable.
 *
 * @param streamInfoType The type of the stream info to get.
 * @return The stream info with the specified type, or null if not found.
 */
fun Playable.getStreamInfo(streamInfoType: StreamInfo.Type): StreamInfo? {
    // Returns the first match when several stream infos share a type.
    return streamInfos.find { (it.type == streamInfoType) }
}

/**
 * Gets the stream mode of the stream info with the specified type.
 *
 * @param streamInfoType The type of the stream info to get the stream mode for.
 * @return The stream mode of the stream info with the specified type, or [StreamMode.Vod] if not found.
 */
fun Playable.getStreamMode(streamInfoType: StreamInfo.Type): StreamMode {
    // A missing stream info and one whose mode is Vod give the same result.
    return getStreamInfo(streamInfoType)?.streamMode ?: StreamMode.Vod
}

/**
 * Returns whether DVR is enabled for this playable. This is a helper to double-safe check for possible null extras
 * and default to true if extras or DVR_ENABLED key are not found.
 */
fun Playable?.isDVREnabled() = this?.extras?.get("DVR_ENABLED") as? Boolean ?: true

/**
 * Returns whether the stream info type is [StreamInfo.Type.FALLBACK]
 */
fun StreamInfo.isFallback() = type == StreamInfo.Type.FALLBACK

/**
 * Call form of [Playable.getStreamInfo] taking the playable as an argument.
 */
@JvmName("getStreamInfoOf")
fun getStreamInfo(playable: Playable, streamInfoType: StreamInfo.Type): StreamInfo? =
    playable.getStreamInfo(streamInfoType)
