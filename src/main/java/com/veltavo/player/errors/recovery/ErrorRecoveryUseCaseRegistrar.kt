package com.veltavo.player.errors.recovery

import com.veltavo.player.common.models.StreamInfo

/**
 * A registrar for error recovery use cases.
 *
 * This class provides a central mechanism to register, manage, and release various error recovery
 * strategies for different error types in a media player.
 */
class ErrorRecoveryUseCaseRegistrar {
    /**
     * Order of registration is the order in which use cases are initialised and released.
     */
    private val recoveryUseCases: MutableList<ErrorRecovery> = mutableListOf()

    /**
     * Initializes each registered error recovery use case with a new stream information.
     *
     * @param streamInfo The stream information to be used for initializing the recovery
     * mechanisms.
     */
    fun initWithNewStream(streamInfo: StreamInfo?) {
        recoveryUseCases.forEach { errorRecovery ->
            errorRecovery.initWithNewStream(streamInfo)
        }
    }

    /**
     * Registers a given [ErrorRecovery] mechanism.
     *
     * @param errorRecovery The error recovery mechanism to be registered.
     */
    @Suppress("Unused")
    fun registerRecovery(errorRecovery: ErrorRecovery) {
        recoveryUseCases.add(errorRecovery)
    }

    /**
     * Releases all registered recovery resources and clears the internal list of use cases.
     * This method should be called when there's no intention to use the error recovery mechanisms
     * anymore, such as during app shutdown or when the player is being released.
     */
    fun releaseAll() {
        // Every use case is released before the list is cleared; a use case registered afterwards
        // is not released by this call.
        recoveryUseCases.forEach { errorRecovery ->
            errorRecovery.release()
        }
        recoveryUseCases.clear()
    }
}
