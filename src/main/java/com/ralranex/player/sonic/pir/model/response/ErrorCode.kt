package com.ralranex.player.sonic.pir.model.response

/**
 * Error codes the playback-info endpoint answers with; value is the code as sent, message the
 * code as reported onwards.
 */
enum class ErrorCode(val value: String) {
    Unauthorized("unauthorized"),
    MissingPackage("missing.package"),
    InvalidToken("invalid.token"),
    NotFound("not.found"),
    AfterPlayableWindow("after.playable.window"),
    BeforePlayableWindow("before.playable.window"),
    ConcurrentStreams("concurrent.streams"),
    OutsidePlayableWindow("outside.playable.window"),
    Geoblocked("geoblocked");

    val message: String
        get() = value
}
