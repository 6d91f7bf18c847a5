/*
 * Constructs a new ExoPlayerHolder on each invocation, and neither the scope nor the parameters
 * are consulted.
 */
package com.veltavo.di

import com.veltavo.exoplayer.ExoPlayerHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExoPlayerStateFactory : (Scope, ParametersHolder) -> ExoPlayerHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExoPlayerHolder =
        ExoPlayerHolder()
}
