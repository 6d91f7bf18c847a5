/*
 * Koin definition assembling ErrorRecovery from three dependencies resolved from the scope.
 */
package com.veltavo.di

import com.veltavo.errors.recovery.usecases.ErrorRecovery
import com.veltavo.videoplayer.common.core.PlaybackState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

internal object ErrorRecoveryDefinition {
    /**
     * The second argument is looked up under a PlaybackState type qualifier, so it must be
     * registered with that qualifier or resolution fails.
     */
    val instance: Scope.(ParametersHolder) -> ErrorRecovery = {
        ErrorRecovery(
            get(),
            get(qualifier = TypeQualifier(PlaybackState::class)),
            get()
        )
    }
}
