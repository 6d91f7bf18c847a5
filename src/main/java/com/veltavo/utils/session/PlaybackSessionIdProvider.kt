package com.veltavo.utils.session

import java.util.UUID

/** The id of the current playback session; a new one is made for each item resolved. */
class PlaybackSessionIdProvider {
    var sessionId: String = ""
        private set

    fun generateSessionId(): String = UUID.randomUUID().toString().also { sessionId = it }
}
