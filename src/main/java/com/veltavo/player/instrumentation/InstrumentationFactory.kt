package com.veltavo.player.instrumentation

import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.session.SessionIdProvider

object InstrumentationFactory {
    fun createInstrumentation(
        eventConsumer: PlayerEvents,
        playbackSessionIdProvider: SessionIdProvider
    ) : FlowInstrumentation {

        // Logged on every call made before the player's Koin (PlayerDi) is initialized.
        if (PlayerDi.getKoinOrNull() == null) {
            PsdkLogger.debug("Instrumentation system is disabled because PlayerDi was not initialized.")
        }
        // Always returns the no-op implementation, whether or not PlayerDi is ready;
        // readiness only decides whether the debug line is logged.
        return NoOpFlowInstrumentation()
    }
}
