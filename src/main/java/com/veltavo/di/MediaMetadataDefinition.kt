/*
 * Koin definition building a MediaMetadataMapper with a single dependency resolved from the scope;
 * supplied parameters are not used.
 */
package com.veltavo.di

import com.veltavo.mediasession.metadata.MediaMetadataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaMetadataDefinition {
    internal val instance: Scope.(ParametersHolder) -> MediaMetadataMapper = {
        MediaMetadataMapper(
            get()
        )
    }
}
