/*
 * Closed set of cast player events. Because the hierarchy is sealed, adding a subclass forces a
 * matching branch in toPlaybackStateEvent, whose when expression must stay exhaustive.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.models.ContentMetadata

/**
 * Events reported by the remote cast player, converted to PlaybackEvent by toPlaybackStateEvent.
 * Objects carry no data; classes carry values read from the session.
 */
sealed class CastRemotePlayerEvent {
    /**
     * The three values become PlayheadData in this same order: stream playhead, content playhead,
     * then pdtData.
     */
    class CastRemotePlaybackProgress(val streamPlayheadMs: Long, val contentPlayheadMs: Long, val pdtData: Long) :
        CastRemotePlayerEvent()

    object CastRemotePlaying : CastRemotePlayerEvent()

    object CastRemotePaused : CastRemotePlayerEvent()

    object CastRemotePlayerIdle : CastRemotePlayerEvent()
    object CastRemotePlayerError : CastRemotePlayerEvent()

    /**
     * lastCastPositionMs defaults to null and is passed on as null when no position is supplied.
     */
    class CastRemoteSessionTerminated(val lastCastPositionMs: Long? = null) : CastRemotePlayerEvent()
    object CastRemoteBufferingEnd : CastRemotePlayerEvent()
    class CastRemoteSessionStarted(val deviceName: String = "") : CastRemotePlayerEvent()

    object CastRemotePlaybackCompleted : CastRemotePlayerEvent()
    class CastRemotePlaybackSessionStart(val deviceName: String = "", val contentMetadata: ContentMetadata? = null) :
        CastRemotePlayerEvent()
    class CastRemotePlaybackDuration(val duration: Long) : CastRemotePlayerEvent()
    object CastRemoteBufferingStart : CastRemotePlayerEvent()
}
