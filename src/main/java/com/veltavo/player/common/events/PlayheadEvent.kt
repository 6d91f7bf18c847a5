/*
 * Snapshots the playhead once, during construction, so each subclass event carries the position
 * that was current when it was created.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.models.PlayheadData
import org.koin.core.parameter.emptyParametersHolder

/**
 * Parent class for any event that has a playhead.
 *
 * @property playhead current playhead.
 */
open class PlayheadEvent : PlaybackEvent() {

    @Suppress("UngroupedPrivateMembersDetector")
    fun loadPlayhead(): PlayheadData {
        return if (PlayerDi.isUninitialized()) {
            // Before DI is initialized, all three values are -1 rather than a real position.
            PlayheadData(-1L, -1L, -1L)
        } else {
            val parameters = emptyParametersHolder()
            // If the session scope is missing, event construction throws, so these events cannot
            // be created once the session is gone.
            val sessionKoin = PlayerDi.requireKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()

            sessionKoin.get<PlayheadProvider>(parameters = { parameters }).getPlayheadData()
        }
    }

    val playhead: PlayheadData = loadPlayhead()
}
