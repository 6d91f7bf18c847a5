/*
 * Koin definition for RecoveryUseCase, whose one constructor dependency is resolved from the scope
 * by type; injection parameters are ignored.
 */
package com.veltavo.di

import com.veltavo.errors.recovery.usecases.RecoveryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecoveryUseCaseDefinition {
    internal val instance: Scope.(ParametersHolder) -> RecoveryUseCase = {
        RecoveryUseCase(
            get()
        )
    }
}
