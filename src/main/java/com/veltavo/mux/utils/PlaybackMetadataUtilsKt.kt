package com.veltavo.mux.utils

import com.veltavo.mux.config.MuxPlayerConfig
import com.veltavo.mux.config.getEncodingPlatform
import com.veltavo.mux.model.CustomerVideoData
import com.veltavo.mux.model.CustomerViewData
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo

// ─── Region: Stream ───────────────────────────────────────────────────────────

/**
 * Extracts the main packaging profile from the stream info, defaulting to an empty string.
 */
fun StreamInfo?.getMainPackagingProfile(): String =
    this?.periods?.firstOrNull { it.type == "main" && it.packagingProfile != null }?.packagingProfile.orEmpty()

/**
 * Determines if the content is live based on the stream or content metadata.
 */
fun isLiveContent(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): Boolean =
    streamInfo?.streamMode?.isLiveContent
        ?: contentMetadata?.initialStreamMode?.isLiveContent
        ?: false

// ─── Region: Video Metadata ───────────────────────────────────────────────────

/**
 * Builds a [CustomerVideoData] from the given [ContentMetadata], [StreamInfo], and total duration.
 */
fun buildVideoMetadata(
    contentMetadata: ContentMetadata?,
    streamInfo: StreamInfo? = null,
    totalDuration: Long? = null
): CustomerVideoData = CustomerVideoData(
    id = contentMetadata?.id.orEmpty(),
    title = contentMetadata?.originalTitle.orEmpty(),
    series = resolveSubtitle(contentMetadata, streamInfo),
    duration = totalDuration ?: 0L,
    streamType = buildEncodingLabel(contentMetadata, streamInfo),
    cdn = streamInfo?.cdn.orEmpty(),
    sourceUrl = streamInfo?.url.orEmpty(),
    isLive = contentMetadata?.initialStreamMode?.isLiveContent ?: false,
    streamDuration = "",
    encodingVariant = streamInfo.getMainPackagingProfile()
)

/**
 * Builds the encoding platform label from the stream configuration.
 */
fun buildEncodingLabel(metadata: ContentMetadata?, stream: StreamInfo?): String {
    // Liveness here comes only from the content metadata, not the stream mode, unlike
    // resolveSubtitle.
    val isLive = metadata?.initialStreamMode?.isLiveContent ?: false
    val platform = MuxPlayerConfig.getEncodingPlatform(isLive)

    val playerName = stream?.periods
        ?.firstOrNull { it.type == "main" && it.encodingPlatform != null }
        ?.encodingPlatform

    // Joins the two with a hyphen when a main period names an encoding platform, otherwise the
    // config platform stands alone. For example, platform "p" and period value "x" give "p-x".
    return playerName?.let { "$platform-$it" } ?: platform
}

/**
 * Resolves the subtitle for the content; uses channel name for live content.
 */
fun resolveSubtitle(metadata: ContentMetadata?, stream: StreamInfo?): String {
    var subtitle = metadata?.originalSubtitle.orEmpty()
    // Stream mode takes precedence over the initial content mode, and null on both means not live.
    if (isLiveContent(metadata, stream)) {
        // A missing or non-String CHANNEL_NAME keeps the original subtitle.
        subtitle = metadata?.extras?.get("CHANNEL_NAME") as? String ?: subtitle
    }
    return subtitle
}

// ─── Region: DRM Session ──────────────────────────────────────────────────────

/**
 * Builds a [CustomerViewData] from the session ID and DRM event.
 */
fun buildDrmSessionData(
    sessionId: String,
    drmEvent: DrmConfigurationChangedEvent
): CustomerViewData = CustomerViewData(sessionId, drmEvent.getDrmLabel())

/**
 * Maps the DRM security level to a string label.
 */
fun DrmConfigurationChangedEvent.getDrmLabel(): String =
    when (securityLevel) {
        SecurityLevel.WIDEVINE_L1 -> "widevine-l1"
        SecurityLevel.WIDEVINE_L2 -> "widevine-l2"
        SecurityLevel.WIDEVINE_L3 -> "widevine-l3"
        SecurityLevel.DRM_FREE -> "drm-free"
        // An unknown level is still reported as widevine, with no level suffix.
        SecurityLevel.UNKNOWN -> "widevine"
    }
