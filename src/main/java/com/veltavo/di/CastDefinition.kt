/*
 * Koin definition that picks a cast data source by device mode: an empty source on TV devices, an
 * Rx-based one otherwise.
 */
package com.veltavo.di

import android.content.Context
import com.veltavo.cast.CastDataSource
import com.veltavo.cast.EmptyCastDataSource
import com.veltavo.cast.RxCastDataSource
import com.veltavo.common.isTvMode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CastDefinition {

    internal val instance: Scope.(ParametersHolder) -> CastDataSource = {
        if (get<Context>().isTvMode()) {
            EmptyCastDataSource()
        } else {
            RxCastDataSource(
                get()
            )
        }
    }
}
