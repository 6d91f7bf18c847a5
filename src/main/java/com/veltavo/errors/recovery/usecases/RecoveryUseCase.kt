package com.veltavo.errors.recovery.usecases

import com.veltavo.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.errors.recovery.RecoveryResult

/**
 * Runs the registered recoveries for a playback error.
 */
internal class RecoveryUseCase(private val registrar: ErrorRecoveryUseCaseRegistrar) {
    operator fun invoke(cause: Throwable): RecoveryResult = registrar.recover(cause)

    fun release() = registrar.releaseAll()
}
