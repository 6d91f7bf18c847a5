package com.veltavo.adtech.core.models

/**
 * A generic interface for a stream request for a particular video id from an ad service.
 */
interface StreamRequest {
    /**
     * Stays the same for the whole ad stream session.
     */
    val sessionId: String
    val playbackInfo: ContentMetadata2
    val videoId: String
    val streamType: StreamType2
}
