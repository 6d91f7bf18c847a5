package com.veltavo.adtech.core.models

/**
 * A generic session response interface for the particular ad stream session.
 */
interface StreamSession {
    /**
     * Kept apart from streamProviderSessionId so the two ids are not mixed up.
     */
    val sessionId: String
    val streamProviderSessionId: String?
    val streamType: StreamType2
    val videoId: String
    val streamUrl: String?
    val streamInfo: ContentMetadata2
    val contentId: String?
}
