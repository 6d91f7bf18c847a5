package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.PlayerDimensions

/**
 * Extends FlagAttributes, so every implementation must also supply isEnabled. startTime, adTitle,
 * isSkippable and isLive may be null, while the keys and adDuration never are.
 */
public interface PlaybackEventAttributes : FlagAttributes {
    /** Length of the stream */
    public val durationValue: PlayerDimensions

    public val trackingKey: String

    public val startTime: Long?

    /**
     * Human-readable title for this content.
     */
    public val adTitle: String?

    public val adDuration: Int

    /** Is a skip button displayed or not */
    public val isSkippable: Boolean?

    /** Is this VOD or Live */
    public val isLive: Boolean?

    public val sessionKey: String
}
