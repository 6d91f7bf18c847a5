package com.veltavo.player.common.events

import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.utils.Clock
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.session.SessionIdProvider
import org.koin.core.parameter.emptyParametersHolder

/**
 * Base class for all playback events
 */
public sealed class PlaybackEvent {
    object Play : MediaSessionEvent()
    object Pause : MediaSessionEvent()
    object Stop : MediaSessionEvent()
    object Replay : MediaSessionEvent()
    /**
     * Seek is the only playback command that carries data, a target position in milliseconds.
     */
    data class Seek(val positionMs: Long) : MediaSessionEvent()
    object Next : MediaSessionEvent()
    object Previous : MediaSessionEvent()
    /** Media-session fast-forward (seekForward) command. */
    object FastForward : MediaSessionEvent()
    /** Media-session rewind (seekBack) command. */
    object Rewind : MediaSessionEvent()
    object Retry : MediaSessionEvent()

    /**
     * Both timestamps are captured when the event object is constructed, not when it is delivered.
     */
    public val epochTimestampMs: Long = Clock.epochTimestampMs()
    public val elapsedMs: Long = Clock.elapsedMs()

    /**
     * Lazy so the DI lookup runs at most once per event and only if sessionId is read.
     */
    private val sessionIdLazy = lazy {
        fetchSessionId()
    }

    /**
     * Session ID associated with this event, fetched on first access.
     */
    public val sessionId: String
        get() = sessionIdLazy.value

    public companion object

    // Returns an empty string when the DI container is not set up or the lookup fails.
    private fun fetchSessionId(): String {
        val di = PlayerDi
        // Returning early avoids touching an uninitialized container.
        if (di.isUninitialized()) {
            return ""
        }
        var result = ""
        try {
            val parametersHolder = emptyParametersHolder()
            // A missing player session scope is treated as a destroyed player, and that exception
            // is logged and swallowed below.
            val scope = di.requireKoin().getScopeOrNull("playerSession")
                ?: throw PlayerAlreadyDestroyedException()
            result = scope.get<SessionIdProvider>(parameters = { parametersHolder }).getSessionId()
        } catch (e: Exception) {
            PsdkLogger.warnTaggedThrowable("PlaybackEvent", e, "Failed to fetch sessionId")
        }
        return result
    }

}
