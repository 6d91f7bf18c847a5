package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.StreamRequest

/**
 * Player events describe a state change in the player helpful to better understand session lifecycle
 */
sealed class PlayerEvent2: BaseEvent(), StreamRequest {
    /**
     * Triggers when this session enters into a stream initiate phase
     */
    data class StreamInitiateRequest(private val streamRequest: StreamRequest) : PlayerEvent2(), StreamRequest by streamRequest {
        /**
         * Each subtype delegates every StreamRequest member to the wrapped request, so only the
         * event name differs between them.
         */
        override val name: String = "player-stream-initiate"
    }

    /**
     * Triggers when this session is able to recieve a playback request for this asset
     */
    data class PlaybackRequest(private val streamRequest: StreamRequest) : PlayerEvent2(), StreamRequest by streamRequest {
        override val name: String = "player-playback-request"
    }

    /**
     * Triggers when this session encounters an error prior to the first full load of this asset (including ads)
     */
    data class ErrorBeforeLoaded(private val streamRequest: StreamRequest, val error: PlayerError) : PlayerEvent2(), StreamRequest by streamRequest {
        /**
         * The name says "before-start" while the class says "before loaded"; keep the string as
         * is, since consumers match on it.
         */
        override val name: String = "player-error-before-start"
    }

    /**
     * Triggers when a user manually exits the player prior to completing the initial stream load.
     */
    data class ExitBeforeLoaded(private val streamRequest: StreamRequest) : PlayerEvent2(), StreamRequest by streamRequest {
        /**
         * Like ErrorBeforeLoaded, this carries no error, only the request that was in progress
         * when the user left.
         */
        override val name: String = "player-exit-before-start"
    }

    /**
     * Being a data class, equality covers only the wrapped request, so two casts of the same
     * request compare equal.
     */
    data class CastConnected(private val streamRequest: StreamRequest) : PlayerEvent2(), StreamRequest by streamRequest {
        override val name: String = "cast-connected"
    }
}
