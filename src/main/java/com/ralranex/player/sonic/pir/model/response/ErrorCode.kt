package com.ralranex.player.sonic.pir.model.response

import com.veltavo.sonicclient.model.SonicError

/**
 * Error codes the playback-info endpoint answers with; value is the code as sent (the Sonic
 * error's, which the mapper matches it by), message the code as reported onwards.
 */
enum class ErrorCode(val value: String) {
    Unauthorized(SonicError.Unauthorized.value),
    MissingPackage(SonicError.MissingPackage.value),
    InvalidToken(SonicError.InvalidToken.value),
    NotFound(SonicError.NotFound.value),
    AfterPlayableWindow("after.playable.window"),
    BeforePlayableWindow("before.playable.window"),
    ConcurrentStreams(SonicError.ConcurrentStreams.value),
    OutsidePlayableWindow(SonicError.OutsidePlayableWindow.value),
    Geoblocked(SonicError.Geoblocked.value);

    val message: String
        get() = value
}
