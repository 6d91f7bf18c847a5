package com.veltavo.di

import com.veltavo.errors.recovery.usecases.ErrorRecovery
import com.veltavo.videoplayer.common.core.PlaybackState
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.scope.Scope

/**
 * Koin definition for error recovery; its middle argument needs the binding qualified by the
 * playback state type.
 */
internal object ErrorRecoveryDefinition {
    val instance: Scope.(ParametersHolder) -> ErrorRecovery = {
        ErrorRecovery(
            get(),
            get(qualifier = TypeQualifier(PlaybackState::class)),
            get()
        )
    }
}
