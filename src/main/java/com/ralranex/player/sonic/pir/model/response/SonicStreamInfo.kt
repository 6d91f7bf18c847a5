package com.ralranex.player.sonic.pir.model.response

/**
 * Represents information about a SONIC stream, including its URL, fallback status, protection mechanisms, and stream mode.
 */
data class SonicStreamInfo(
    /**
     * Defines the URL of the stream content.
     */
    val url: String? = null,

    /**
     * Defines the type of the stream.
     */
    val type: String? = null,

    /**
     * Indicates whether this stream is a fallback stream.
     */
    val fallback: Boolean = false,

    /**
     * Defines the provider of the stream.
     */
    val provider: String? = null,

    /**
     * Defines the Content Delivery Network (CDN) for the stream.
     */
    val cdn: String? = null,

    /**
     * Contains information about the protection mechanisms applied to the stream.
     */
    val protection: MediaState? = null,

    /**
     * Indicates the stream mode.
     */
    val streamMode: StreamType? = null
)
