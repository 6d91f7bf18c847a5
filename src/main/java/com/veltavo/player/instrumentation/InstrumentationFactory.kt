package com.veltavo.player.instrumentation

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.session.SessionIdProvider

object InstrumentationFactory {
    fun createInstrumentation(
        eventConsumer: PlayerEvents,
        playbackSessionIdProvider: SessionIdProvider
    ) : FlowInstrumentation {

        if(PlayerGlobalScope.isReady()) {
            PlayerGlobalScope.getKoin()
        }
        // Logged on every call made before the global scope is initialized.
        if (!PlayerGlobalScope.isReady()) {
            PsdkLogger.debug("Instrumentation system is disabled because PlayerGlobalScope was not initialized.")
        }
        // Always returns the no-op implementation, whether or not PlayerGlobalScope is ready;
        // readiness only decides whether the debug line is logged.
        return NoOpFlowInstrumentation()
    }
}
