/*
 * Captures a stream session's identifiers and types at construction, converting core enums through
 * the mapping functions and letting callers pass the watched duration separately.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.eventstreams.attributes.StreamDetailAttributes

/**
 * [StreamDetailAttributes] contains metadata for a playing Stream Session.
 *
 * [streamProviderSessionId] falls back to 'unknown' when no session id is provided.
 */
internal class StreamSnapshot(
    streamProviderSessionId: String?,
    override val playbackId: String,
    playbackStartType: ContentMetadata2,
    override val totalStreamWatched: Duration2,
    override val videoId: String,
    streamType: StreamType2,
    val playbackVersion: String?,
    override val sessionKey: String?
) : StreamDetailAttributes {

    override val playbackStartType: StreamProvider =
        playbackStartType.toPlaybackStartType()
    override val streamType: StreamType =
        streamType.toStreamType()
    /**
     * Narrows the interface's nullable type to String, so readers of a StreamSnapshot never see
     * null here.
     */
    override val streamProviderSessionId: String =
        streamProviderSessionId ?: "unknown"

    /**
     * Maps session fields by position: sessionId becomes playbackId, contentId becomes
     * playbackVersion and streamUrl becomes sessionKey; playbackVersion is not part of
     * StreamDetailAttributes, so only callers holding a StreamSnapshot can read it.
     */
    constructor(context: StreamSession, totalStreamWatched: Duration2) : this(
        streamProviderSessionId = context.streamProviderSessionId,
        playbackId = context.sessionId,
        playbackStartType = context.streamInfo,
        totalStreamWatched = totalStreamWatched,
        videoId = context.videoId,
        streamType = context.streamType,
        playbackVersion = context.contentId,
        sessionKey = context.streamUrl
    )
}
