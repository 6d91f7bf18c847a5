package com.ralranex.player.sonic.pir.model.response

/**
 * All fields are mutable and default to null, except timestamp, which defaults to zero, so unset
 * fields must be checked before use.
 */
open class PlaybackResponse {

    // Session ID for this playback session
    var sessionId: String? = null

    // List of SONIC stream information
    var streams: List<SonicStreamInfo>? = null

    // User information associated with this playback
    var userInfo: PlaybackUserInfo? = null

    // Media metadata
    var metadata: Any? = null

    // Optional playback configuration options
    var config: ErrorResponse? = null

    // Timestamp of the response
    var timestamp: Long = 0
}
