package com.veltavo.di

import com.veltavo.tracks.ExoTrackController
import com.veltavo.tracks.TrackController
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

internal object TrackSelectorFactory : (Scope, ParametersHolder) -> TrackController {
    /**
     * Both collaborators resolve by parameter type from scope. A missing definition makes get
     * throw here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrackController =
        ExoTrackController(
            trackSelector = scope.get(),
            trackFactory = scope.get(),
        )
}
