package com.veltavo.di

import com.veltavo.exoplayer.PlayerStateHolder
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

/**
 * Builds a fresh PlayerStateHolder on every call and ignores both scope and parameters.
 */
internal object ExoPlayerHelperFactory : (Scope, ParametersHolder) -> PlayerStateHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerStateHolder =
        PlayerStateHolder()
}
