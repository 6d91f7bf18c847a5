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
