package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.StreamSession

/**
 * An error a module reports while a stream plays: the stream and position it happened at, what
 * kind of failure it was and its message. The event streams report it as an error event.
 */
interface ErrorEvent : StreamSession, PlaybackPosition2 {
    val eventType: Type
    val message: String
    val level: Level?
        get() = null
    val name: String?
        get() = null

    enum class Type { API_RESPONSE }

    enum class Level { DEBUG, INFO, WARN, ERROR, FATAL }
}
