/*
 * Turns error events and player errors into internal-category error actions for the event stream.
 * The generic path takes its type and code from the caller. Player errors get a fixed
 * playback-error type and the player as their source.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.modules.events.ErrorEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.eventstreams.models.ErrorSource
import com.veltavo.adtech.eventstreams.models.ErrorType
import com.veltavo.adtech.eventstreams.models.PlaybackSnapshot
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.ErrorAction
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventCategory
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventLevel

internal class ErrorEventMapper {
    fun createErrorEvent(
        errorEvent: ErrorEvent,
        type: String,
        code: String,
    ): ErrorAction {
        val playbackSnapshot = PlaybackSnapshot(errorEvent, errorEvent)
        return ErrorAction(
            eventStreamsAttributes = playbackSnapshot,
            category = EventCategory.INTERNAL,
            type = type,
            code = code,
            message = errorEvent.message,
            level = errorEvent.level?.let { it.toLogLevel() },
            name = errorEvent.name,
        )
    }

    fun createPlaybackError(event: PlayerEvent.PlayerErrorEvent): ErrorAction {
        return ErrorAction(
            eventStreamsAttributes = PlaybackSnapshot(event, event.time),
            category = EventCategory.INTERNAL,
            type = ErrorType.PLAYBACK_ERROR.value,
            code = ErrorSource.PLAYER.value,
            message = event.playerError.toString(),
        )
    }

    private fun ErrorEvent.Level.toLogLevel(): EventLevel {
        // Every ErrorEvent level has a same-named EventLevel, and the when has no else branch.
        return when (this) {
            ErrorEvent.Level.DEBUG -> EventLevel.DEBUG
            ErrorEvent.Level.INFO -> EventLevel.INFO
            ErrorEvent.Level.WARN -> EventLevel.WARN
            ErrorEvent.Level.ERROR -> EventLevel.ERROR
            ErrorEvent.Level.FATAL -> EventLevel.FATAL
        }
    }
}
