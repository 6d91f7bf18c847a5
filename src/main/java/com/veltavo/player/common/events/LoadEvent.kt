/*
 * Models one network load's lifecycle as a sealed family of playback events, each carrying
 * loadTaskId so a consumer can tie a start to its completion, cancellation, error or conclusion.
 * Being sealed, a `when` over LoadEvent can cover all five cases without an else branch.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import java.io.IOException

public sealed class LoadEvent : PlaybackEvent() {

    /**
     * A plain class, so instances compare by identity; only this event carries video size and
     * media time range.
     */
    public class LoadStartedEvent(
        public val engineTriggeredEpochTimestampMs: Long,
        public val loadTaskId: Long,
        public val dataType: NetworkRequestDataType,
        public val trackType: NetworkRequestTrackType,
        public val hostName: String?,
        public val requestUrl: String?,
        public val videoWidth: Int,
        public val videoHeight: Int,
        public val mediaStartTimeMs: Long,
        public val mediaEndTimeMs: Long,
    ) : LoadEvent()

    /**
     * Also identity-compared; requestId defaults to null when omitted, and bitrate may be null.
     */
    public class LoadCompletedEvent(
        public val engineTriggeredEpochTimestampMs: Long,
        public val requestId: String? = null,
        public val loadTaskId: Long,
        public val bytesLoaded: Long,
        public val bitrate: Int?,
        public val responseHeaders: Map<String, List<String>>,
        public val trackType: NetworkRequestTrackType,
    ) : LoadEvent()

    /**
     * Data class, so equality compares every field, unlike the two events above.
     */
    public data class LoadCanceledEvent(
        public val engineTriggeredEpochTimestampMs: Long,
        public val requestId: String? = null,
        public val loadTaskId: Long,
        public val dataType: NetworkRequestDataType,
        public val trackType: NetworkRequestTrackType,
        public val hostName: String?,
        public val responseHeaders: Map<String, List<String>>,
    ) : LoadEvent()

    public data class LoadErrorEvent(
        public val engineTriggeredEpochTimestampMs: Long,
        public val requestId: String? = null,
        public val loadTaskId: Long,
        public val dataType: NetworkRequestDataType,
        public val trackType: NetworkRequestTrackType,
        public val hostName: String?,
        public val responseHeaders: Map<String, List<String>>,
        public val error: IOException?,
    ) : LoadEvent()

    /**
     * Holds only loadTaskId, so outcome details sit on the other events sharing that id.
     */
    public data class LoadConcludedEvent(
        public val loadTaskId: Long,
    ) : LoadEvent()
}
