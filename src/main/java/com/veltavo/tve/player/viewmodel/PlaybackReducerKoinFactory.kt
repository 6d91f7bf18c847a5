/*
 * Wraps a Koin lookup as a zero-argument function: each invoke asks the stored scope for a
 * PlaybackReducer with the stored qualifier and parameter supplier.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.reducer.PlaybackReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PlaybackReducerKoinFactory constructor(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : () -> PlaybackReducer? {
    /**
     * The return type is non-null even though the function type allows null.
     */
    override fun invoke(): PlaybackReducer {
        return scope.get(PlaybackReducer::class, qualifier, parameters)
    }
}
