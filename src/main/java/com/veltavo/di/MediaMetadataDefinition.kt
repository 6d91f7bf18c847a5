package com.veltavo.di

import com.veltavo.mediasession.metadata.MediaMetadataProvider
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

/**
 * Koin definition for the media metadata provider; its one dependency is resolved by its parameter
 * type.
 */
internal object MediaMetadataDefinition {
    internal val instance: Scope.(ParametersHolder) -> MediaMetadataProvider = {
        MediaMetadataProvider(
            get()
        )
    }
}
