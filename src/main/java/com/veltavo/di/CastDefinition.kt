package com.veltavo.di

import com.veltavo.cast.CastDataSource
import com.veltavo.cast.EmptyCastDataSource
import com.veltavo.cast.RxCastDataSource
import com.veltavo.common.isTvMode
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

/**
 * Koin definition for the cast data source, chosen by whether the device runs in TV mode.
 */
internal object CastDefinition {

    internal val instance: Scope.(ParametersHolder) -> CastDataSource = {
        if (isTvMode(get())) {
            EmptyCastDataSource()
        } else {
            RxCastDataSource(
                get()
            )
        }
    }
}
