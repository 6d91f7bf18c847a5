/*
 * Constructs a new PlayerStateHolder on each invocation, using nothing from the scope or the
 * parameters.
 */
package com.veltavo.di

import com.veltavo.exoplayer.PlayerStateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExoPlayerHelperFactory : (Scope, ParametersHolder) -> PlayerStateHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerStateHolder =
        PlayerStateHolder()
}
