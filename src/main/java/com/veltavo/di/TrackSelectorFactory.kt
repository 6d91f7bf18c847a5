/*
 * Provides the TrackController interface as an ExoTrackController, which is built from a track
 * selector and a track helper resolved from the Koin scope.
 */
package com.veltavo.di

import com.veltavo.tracks.ExoTrackController
import com.veltavo.tracks.TrackController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackSelectorFactory : (Scope, ParametersHolder) -> TrackController {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrackController =
        ExoTrackController(
            trackSelector = scope.get(),
            trackHelper = scope.get(),
        )
}
