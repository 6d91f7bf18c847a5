/*
 * Builds a TrackFactory from its single constructor dependency, whose type Koin infers and
 * resolves from the scope.
 */
package com.veltavo.di

import com.veltavo.tracks.TrackFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackInfoFactory : (Scope, ParametersHolder) -> TrackFactory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrackFactory =
        TrackFactory(scope.get())
}
