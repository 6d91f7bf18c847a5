package com.veltavo.player

import com.veltavo.player.instrumentation.InstrumentationPlaceholder
import com.veltavo.player.networkstatusmonitor.NetworkStatusMonitor

object PlayerInitializer {

    // No initialization data is ever held, so reading it fails like an unset lateinit property.
    val instrumentation: InstrumentationPlaceholder
        get() {
            // Evaluated only for its getter; the throw below always happens.
            isReady
            throw UninitializedPropertyAccessException("lateinit property initializationData has not been initialized")
        }

    val networkMonitor: NetworkStatusMonitor?
        get() {
            // Never true, so this always returns null.
            if (isReady) {
                throw UninitializedPropertyAccessException("lateinit property initializationData has not been initialized")
            }

            return null
        }
    
    val isReady: Boolean
        get() = false

    /** No monitor is ever held (see [networkMonitor]), so the network counts as connected. */
    fun isNetworkConnected(): Boolean = networkMonitor == null
}
