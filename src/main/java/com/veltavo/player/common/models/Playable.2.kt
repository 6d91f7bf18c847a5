package com.veltavo.player.common.models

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
